/*
 * Generic callback that writes one value into a context and may fail with IOException.
 */
package encoding;

import java.io.IOException;

public interface ValueEncoder<TValue, TContext> {
    void encode(TValue value, TContext context) throws IOException;
}
