/*
 * Touch listener that, on each finger-down, hides the control items of every sticker, and consumes
 * every touch event by returning true.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;

public final class StickerTouchListener implements View.OnTouchListener {
    public final StickerView sticker;

    public StickerTouchListener(StickerView v) {
        this.sticker = v;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int index;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            index = 0;
            // Bounded by childViews but indexing stickerViews, so both lists must stay the same
            // length.
            while (index < sticker.childViews.size()) {
                sticker.stickerViews.get(index).setControlItemsHidden(true);
                index++;
            }
        }
        return true;
    }
}
