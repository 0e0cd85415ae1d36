/*
 * Touch handler for the photo inside OverlayManager that drops keyboard focus and text-item
 * controls when the canvas is touched.
 */
package app.textedit;

import android.view.MotionEvent;
import android.view.View;

public final class CanvasTouchListener implements View.OnTouchListener {
    public final OverlayManager overlayManager;

    public CanvasTouchListener(OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // On touch down, close the keyboard and hide the controls of every text item
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            overlayManager.hideKeyboard();
            // The loop is bounded by childViews but indexes childItems, so it relies on the two
            // lists having equal length.
            for (int counter = 0; counter < overlayManager.childViews.size(); counter++) {
                overlayManager.childItems.get(counter).setControlItemsHidden(true);
            }
        }
        // Returning true consumes the gesture, so this view keeps receiving its later events.
        return true;
    }
}
