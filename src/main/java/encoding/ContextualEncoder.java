/*
 * A ValueEncoder whose target context is fixed to ValueEncoderContext.
 */
package encoding;

import com.google.firebase.encoders.ValueEncoderContext;

public interface ContextualEncoder<T> extends ValueEncoder<T, ValueEncoderContext> {
}
