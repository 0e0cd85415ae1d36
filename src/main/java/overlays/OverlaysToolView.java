package overlays;

import android.annotation.SuppressLint;
import android.content.Context;

import com.caldetro.photoenhancer.R;

import frames.FramesToolView;

/**
 * Overlays panel: the frames panel with overlay textures, drawn half transparent over the image.
 */
@SuppressLint("ViewConstructor")
public final class OverlaysToolView extends FramesToolView {

    public OverlaysToolView(Context context) {
        super(context, new int[]{R.drawable.basic_overlay1, R.drawable.basic_overlay2, R.drawable.basic_overlay3});
        // Set once on the shared art view, so every overlay picked later is drawn at half opacity.
        artView.setAlpha(0.5f);
    }
}
