/*
 * Click listener that runs StickerView.applyEdits on its sticker view.
 */
package app.sticker;

import android.view.View;

public final class ApplyClickListener implements View.OnClickListener {
    public final StickerView sticker;

    public ApplyClickListener(StickerView v) {
        this.sticker = v;
    }

    @Override
    public final void onClick(View v) {
        StickerView.applyEdits(this.sticker);
    }
}
