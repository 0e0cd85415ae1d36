/*
 * Deletes a draggable sticker when its delete icon is clicked. It first hands the sticker's main
 * view to the activity's sticker tool, then removes the sticker from its parent.
 */
package app.draggable;

import android.view.View;
import android.view.ViewGroup;

import com.bramerel.basic.BasicActivity;

public final class DeleteClickListener implements View.OnClickListener {
    public final DraggableViewGroup draggable;

    public DeleteClickListener(ImageDraggableView imageDraggableView) {
        this.draggable = imageDraggableView;
    }

    @Override
    public final void onClick(View view) {
        // A sticker that has already been removed has no parent, so repeated clicks do nothing.
        if (this.draggable.getParent() != null) {
            ((BasicActivity) this.draggable.activity).stickerTool.setDeletedView(this.draggable.getMainView());
            ((ViewGroup) this.draggable.getParent()).removeView(this.draggable);
        }
    }
}
