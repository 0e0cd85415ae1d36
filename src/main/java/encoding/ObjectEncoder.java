package encoding;

/**
 * Encoder whose target is an ObjectEncoderContext.
 */
public interface ObjectEncoder<T> extends ValueEncoder<T, ObjectEncoderContext> {
}
