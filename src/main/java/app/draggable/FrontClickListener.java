/*
 * Moves the sticker above its sibling views in the parent, so it draws over the other stickers, as
 * long as it is still attached.
 */
package app.draggable;

import android.view.View;

public final class FrontClickListener implements View.OnClickListener {
    public final DraggableViewGroup draggable;

    public FrontClickListener(ImageDraggableView imageDraggableView) {
        this.draggable = imageDraggableView;
    }

    @Override
    public final void onClick(View view) {
        if (this.draggable.getParent() != null) {
            this.draggable.bringToFront();
        }
    }
}
