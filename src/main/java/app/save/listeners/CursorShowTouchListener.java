/*
 * Shows the given text field's cursor whenever the view it is attached to is touched, and returns
 * false so the view still handles the touch as usual.
 */
package app.save.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class CursorShowTouchListener implements View.OnTouchListener{
    public final EditText editText;

    public CursorShowTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.editText.setCursorVisible(true);
        return false;
    }
}
