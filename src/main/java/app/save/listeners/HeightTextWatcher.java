/*
 * Keeps the width field in proportion while the user types a height, and caps the height at
 * SaveActivity.savedHeight. It works as a pair with WidthTextWatcher: before each change it
 * detaches the width watcher, so its own width update does not set off a width-to-height
 * recalculation, and afterwards it reattaches that watcher. Any edit also resets the activity's
 * quality to 0.
 */
package app.save.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetro.save.SaveActivity;

public final class HeightTextWatcher implements TextWatcher {
    public int lastSelection;
    public final SaveActivity activity;
    public final EditText heightField;
    public final EditText widthField;
    public final Context context;
    /**
     * This height is captured at construction, so later changes to savedHeight do not move the
     * base of the proportion.
     */
    public final int ratioBase;

    public HeightTextWatcher(SaveActivity context, EditText heightField, EditText widthField, SaveActivity activity) {
        this.activity = activity;
        this.heightField = heightField;
        this.widthField = widthField;
        this.context = context;
        this.ratioBase = SaveActivity.savedHeight;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        WidthTextWatcher ww = this.activity.widthWatcher;
        // Restores the width watcher detached in beforeTextChanged, attached once.
        this.widthField.removeTextChangedListener(ww);
        this.widthField.addTextChangedListener(ww);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Detach the other field's watcher so updating it does not echo back here
        WidthTextWatcher ww = this.activity.widthWatcher;
        this.widthField.removeTextChangedListener(ww);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.quality = 0;
        try {
            // Empty or non-numeric text throws here and is ignored below, which leaves the width
            // unchanged.
            int curVal = Integer.parseInt(s.toString());
            int maxVal = SaveActivity.savedHeight;
            TextView w = this.widthField;
            EditText h = this.heightField;
            // Above the cap, both fields are reset to the saved size and a toast is shown, unless
            // the field already holds the cap value.
            if (curVal > maxVal) {
                if (maxVal != Integer.parseInt(h.getText().toString())) {
                    h.setText(String.valueOf(SaveActivity.savedHeight));
                    w.setText(String.valueOf(SaveActivity.savedWidth));
                    h.setCursorVisible(false);
                    Toast.makeText(this.context, "Image cannot be larger than " + SaveActivity.savedWidth + " * " + SaveActivity.savedHeight, Toast.LENGTH_SHORT).show();
                }
            } else if (h.getText().length() > 0 && curVal > 0) {
                this.lastSelection = h.getSelectionStart();
                // Example: ratioBase 400, savedWidth 600 and a typed height of 200 give a ratio of
                // 0.5 and a width of 300.
                float ratio = (float) curVal / (float) this.ratioBase;
                w.setText(String.valueOf((int) (ratio * SaveActivity.savedWidth)));
                h.setSelection(this.lastSelection);
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
