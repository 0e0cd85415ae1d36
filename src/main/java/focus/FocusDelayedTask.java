package focus;

import com.bramerel.basic.tool.focus.view.FocusView;

/**
 * Posted by FocusView 2 s after a touch ends or the shape changes: it hides the outline again.
 * FocusView removes pending tasks on the next touch down, so the outline stays while touching.
 */
public final class FocusDelayedTask implements Runnable {
    public final FocusView focusView;

    public FocusDelayedTask(FocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public final void run() {
        // The flag is cleared before the redraw is requested, so that redraw draws no outline.
        focusView.outlineVisible = false;
        focusView.invalidate();
    }
}
