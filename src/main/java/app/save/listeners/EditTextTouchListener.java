/*
 * Any touch on the attached view turns the given field's cursor back on, and returning false
 * leaves the touch unconsumed so normal editing continues.
 */
package app.save.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class EditTextTouchListener implements View.OnTouchListener {
    public final EditText editText;

    public EditTextTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.editText.setCursorVisible(true);
        return false;
    }
}
