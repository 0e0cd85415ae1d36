package orientation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Orientation tool panel: the rotate button turns rotatedView, and previewImage shows the source
 * bitmap rotated by the same angle.
 */
public class OrientationToolView extends FrameLayout {
    public Bitmap sourceBitmap;
    public ImageView imageView;
    public View rotatedView;
    public ImageView previewImage;

    public OrientationToolView(Context context) {
        super(context);
    }

    public Bitmap getRotatedBitmap() {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedView.getRotation());
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }
}
