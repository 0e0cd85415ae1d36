/*
 * Loads the ImageFilter native library during class initialization, then sets NATIVE_ID to 0.
 */
package app.filter;

public final class NativeFilterLoaderA {
    public static final int NATIVE_ID;

    static {
        System.loadLibrary("ImageFilter");
        NATIVE_ID = 0;
    }
}
