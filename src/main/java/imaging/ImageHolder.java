package imaging;

import android.graphics.Bitmap;

/**
 * The images handed between screens: the one being edited, the one a tool hands back, and the
 * finished one for the save screen.
 */
public final class ImageHolder {
    /**
     * Static, so each bitmap stays referenced until it is replaced or set to null.
     */
    public static Bitmap currentImage;
    public static Bitmap returnedImage;
    public static Bitmap resultImage;
}
