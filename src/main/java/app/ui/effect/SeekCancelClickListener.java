/*
 * Handler for two screens picked by actionId. With 0 it forwards to the target's callOnClick,
 * which on the effect panel cancels the slider. Any other value adds a text item to the overlay
 * manager: it hides the current selection's controls, sizes a new black, left-aligned TextItemView
 * in the bundled font from the screen width, centres it in baseLayout, records it in childItems,
 * and makes it the selection with its controls shown.
 */
package app.ui.effect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import app.textedit.OverlayManager;
import photo.overlay.TextItemView;

public final class SeekCancelClickListener implements View.OnClickListener {
    public final int actionId;
    public final FrameLayout target;

    public SeekCancelClickListener(FrameLayout target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.target.callOnClick();
                return;
            default:
                OverlayManager overlayManager = (OverlayManager) this.target;
                // Hiding the old selection's handles first means only the new item shows controls
                // once it is selected below.
                if (overlayManager.selectedItem != null) {
                    overlayManager.selectedItem.setControlItemsHidden(true);
                }
                Context context = overlayManager.context;
                // The font is loaded from the assets again on every click.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "LeagueGothic-Regular.otf");
                overlayManager.selectedItem = new TextItemView(context, 480, 480, overlayManager.container);
                overlayManager.selectedItem.setGravity(Gravity.LEFT);
                overlayManager.selectedItem.setTextColor(Color.parseColor("#000000"));
                overlayManager.selectedItem.setTypeface(typeface);
                TextItemView textItemView = overlayManager.selectedItem;
                // Text size is 3.41% of the screen width.
                float textSize = Math.round(3.41 / 100.0 * overlayManager.screenWidth);
                if (textItemView.textView != null) {
                    // In pixels, so the screen-derived size is not scaled by density again.
                    textItemView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                overlayManager.selectedItem.setMaxLines(10);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int margin = 0;
                params.topMargin = margin;
                params.leftMargin = margin;
                // Centred in baseLayout, and both margins are 0.
                params.gravity = Gravity.CENTER;
                overlayManager.baseLayout.addView(overlayManager.selectedItem, params);
                // The item is kept in childItems as well as added as a view, so each new text is
                // in both places.
                overlayManager.childItems.add(overlayManager.selectedItem);
                overlayManager.selectedItem.setControlItemsHidden(false);
                return;
        }
    }
}
