/*
 * A ValueEncoder whose target context is fixed to ObjectEncoderContext.
 */
package encoding;

import com.google.firebase.encoders.ObjectEncoderContext;

public interface ObjectEncoder<T> extends ValueEncoder<T, ObjectEncoderContext> {
}
