package orientation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

import app.save.listeners.RotateOrBackClickListener;

/**
 * Orientation panel: each tap on the rotate button turns that button (rotatedView) a further -90
 * degrees, and the preview shows sourceBitmap turned by the same angle. Apply hands the rotated
 * bitmap at full resolution to the BasicActivity that hosts it.
 */
@SuppressLint("ViewConstructor")
public final class OrientationToolView extends FrameLayout {
    public final Context context;
    public Bitmap sourceBitmap;
    public ImageView imageView;
    public ImageView previewImage;
    public View rotatedView;

    public OrientationToolView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.b_layout_orientation, this, true);
        this.context = context;
        imageView = findViewById(R.id.iv_user);
        // This is the same view as imageView under a second name.
        previewImage = imageView;
        rotatedView = findViewById(R.id.iv_rotate);
        rotatedView.setOnClickListener(new RotateOrBackClickListener(this, 1));
        findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) OrientationToolView.this.context).replaceBitmap(getRotatedBitmap());
            }
        });
    }

    public final Bitmap getRotatedBitmap() {
        Matrix matrix = new Matrix();
        // The angle is read from the rotate button, so the output matches the taps. Two taps give
        // -180 degrees.
        matrix.postRotate(rotatedView.getRotation());
        // sourceBitmap must be set before apply is tapped. A 90 degree turn swaps the sides, so
        // 4000 x 3000 becomes 3000 x 4000.
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    @Override
    public final boolean callOnClick() {
        return true;
    }
}
