package encoding;

/**
 * Encoder whose target is a ValueEncoderContext.
 */
public interface ContextualEncoder<T> extends ValueEncoder<T, ValueEncoderContext> {
}
