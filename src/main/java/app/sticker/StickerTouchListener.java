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
        int n;
        StickerView stickerView = this.sticker;
        stickerView.getClass();
        // A press on the photo hides the controls of every sticker; returning true consumes the
        // whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            n = 0;
            // Loops over the size of childViews while indexing stickerViews, so the two lists are
            // expected to stay the same length.
            while (n < stickerView.childViews.size()) {
                stickerView.stickerViews.get(n).setControlItemsHidden(true);
                n++;
            }
        }
        return true;
    }
}
