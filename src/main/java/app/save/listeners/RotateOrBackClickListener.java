/*
 * One click listener serves two targets, chosen by kind. Kind 0 casts the target to
 * SmothenActivity and calls onBackPressed. Any other kind casts it to OrientationToolView, turns
 * its rotated view a further 90 degrees counterclockwise, and refreshes the preview with
 * getRotatedBitmap. A target of the wrong type for its kind throws ClassCastException.
 */
package app.save.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.caldetro.save.SmothenActivity;

import orientation.OrientationToolView;

public final class RotateOrBackClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public RotateOrBackClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int k = this.kind;
        KeyEvent.Callback t = this.target;
        switch (k) {
            case 0: {
                SmothenActivity activity = (SmothenActivity) t;
                activity.onBackPressed();
                break;
            }
            default: {
                OrientationToolView orientationToolView = (OrientationToolView) t;
                View rotatedView = orientationToolView.rotatedView;
                rotatedView.setRotation(rotatedView.getRotation() - 90.0f);
                orientationToolView.previewImage.setImageBitmap(orientationToolView.getRotatedBitmap());
                break;
            }
        }
    }
}
