/*
 * A draggable sticker whose main view is a lazily created ImageView with a transparent background
 * and padding. Background colour changes go to that image rather than the frame.
 */
package app.draggable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class ImageDraggableView extends DraggableViewGroup {
    /**
     * Must stay without an initializer: the base constructor creates the image through
     * getMainView, and a field initializer, which runs after the base constructor, would discard
     * it.
     */
    public ImageView imageView;

    public ImageDraggableView(Context context, int width, int height, Activity activity) {
        super(context, activity);
    }

    @Override
    public View getMainView() {
        // Returning the cached view means the base constructor's several calls all get the same
        // instance.
        if (this.imageView != null) {
            return this.imageView;
        }

        this.imageView = new ImageView(getContext());
        this.imageView.setBackgroundColor(Color.TRANSPARENT);
        this.imageView.setPadding(10, 8, 10, 8);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.imageView.setLayoutParams(lp);
        return this.imageView;
    }


    @Override
    public final void setBackgroundColor(int color) {
        // Does nothing while no image view exists.
        ImageView view = this.imageView;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public final void setControlItemsHidden(boolean hidden) {
        super.setControlItemsHidden(hidden);
    }
}
