/*
 * Mirrors the sticker's main view horizontally. It also mirrors the flip icon, so the icon
 * reflects the current state, while the rest of the frame is left unchanged.
 */
package app.draggable;

import android.view.View;

public final class FlipClickListener implements View.OnClickListener {
    public final DraggableViewGroup draggable;

    public FlipClickListener(ImageDraggableView imageDraggableView) {
        this.draggable = imageDraggableView;
    }

    @Override
    public final void onClick(View view) {
        if (draggable.getParent() != null) {
            // Negating scaleX toggles the mirror: 1 becomes -1, and a second click returns it to
            // 1.
            draggable.getMainView().setScaleX(draggable.getMainView().getScaleX() * -1.0f);
            draggable.flipIcon.setScaleX(draggable.flipIcon.getScaleX() * -1.0f);
        }
    }
}
