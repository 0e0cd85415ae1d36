/*
 * Mirrors HeightTextWatcher for the width field: it caps the width at SaveActivity.savedWidth and
 * keeps the height in proportion while the user types. Around each edit it detaches and then
 * reattaches the height watcher, so its own height update does not set off that watcher. It also
 * records each parsed width in the activity's typedWidth, which the editor action listeners use
 * when they correct the height.
 */
package app.save.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetro.save.SaveActivity;

public final class WidthTextWatcher implements TextWatcher {
    public int lastSelection;
    public final SaveActivity activity;
    public final EditText widthField;
    public final EditText heightField;
    public final Context context;
    /**
     * This width is captured at construction, and the proportion below divides by it rather than
     * by the current savedWidth.
     */
    public final int ratioBase;

    public WidthTextWatcher(SaveActivity context, EditText widthField, EditText heightField, SaveActivity activity) {
        this.activity = activity;
        this.widthField = widthField;
        this.heightField = heightField;
        this.context = context;
        this.ratioBase = SaveActivity.savedWidth;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        HeightTextWatcher hw = this.activity.heightWatcher;
        // Reattaches the height watcher that beforeTextChanged detached, attached once.
        this.heightField.removeTextChangedListener(hw);
        this.heightField.addTextChangedListener(hw);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Detach the other field's watcher so updating it does not echo back here
        HeightTextWatcher hw = this.activity.heightWatcher;
        this.heightField.removeTextChangedListener(hw);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        SaveActivity a = this.activity;
        a.quality = 0;
        try {
            // typedWidth is written before the range check, so even a value above the cap is
            // stored.
            a.typedWidth = Integer.parseInt(s.toString());
            int curVal = a.typedWidth;
            int maxW = SaveActivity.savedWidth;
            TextView h = this.heightField;
            EditText w = this.widthField;
            // A width above the cap resets both fields to the saved size and shows a toast, unless
            // the field already holds savedWidth.
            if (curVal > maxW) {
                if (maxW != Integer.parseInt(w.getText().toString())) {
                    w.setText(String.valueOf(SaveActivity.savedWidth));
                    h.setText(String.valueOf(SaveActivity.savedHeight));
                    w.setCursorVisible(false);
                    Toast.makeText(this.context, "Image cannot be larger than " + SaveActivity.savedWidth + " * " + SaveActivity.savedHeight, Toast.LENGTH_SHORT).show();
                }
            } else if (w.getText().length() > 0 && a.typedWidth > 0) {
                this.lastSelection = w.getSelectionStart();
                // Example: ratioBase 600, savedHeight 400 and a typed width of 300 give a ratio of
                // 0.5 and a height of 200.
                float ratio = (float) a.typedWidth / (float) this.ratioBase;
                h.setText(String.valueOf((int) (ratio * SaveActivity.savedHeight)));
                w.setSelection(this.lastSelection);
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
