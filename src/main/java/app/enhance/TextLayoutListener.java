/*
 * Waits for the first layout pass of a FadeText's view, records the view's text size, and then
 * calls update() to build the per-character alphas.
 */
package app.enhance;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

public final class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AnimatedText text;

    public TextLayoutListener(FadeText text) {
        this.text = text;
    }

    @Override
    public final void onGlobalLayout() {
        // Removes itself first, so later layout passes do not run this again.
        text.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        text.textSize = text.view.getTextSize();
        text.view.getWidth();
        text.view.getHeight();
        // Any exception from reading the first line's edge, such as from a layout that is not
        // built yet, is printed and does not stop the update below.
        try {
            AnimatedTextView view = text.view;
            if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_LTR) {
                text.view.getLayout().getLineLeft(0);
            } else {
                text.view.getLayout().getLineRight(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        text.update();
    }
}
