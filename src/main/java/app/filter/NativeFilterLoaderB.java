/*
 * Triggers System.loadLibrary for ImageFilter when the class initializes and sets NATIVE_ID to 0.
 */
package app.filter;

public final class NativeFilterLoaderB {
    public static final int NATIVE_ID;

    static {
        System.loadLibrary("ImageFilter");
        NATIVE_ID = 0;
    }
}
