package encoding;

/**
 * Unchecked error raised while encoding, optionally carrying the ClassCastException that caused
 * it.
 */
public final class EncodingException extends RuntimeException {
    public EncodingException(String str) {
        super(str);
    }

    public EncodingException(String str, ClassCastException classCastException) {
        super(str, classCastException);
    }
}
