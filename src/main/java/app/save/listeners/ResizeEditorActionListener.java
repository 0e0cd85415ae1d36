/*
 * Handles Enter or the Done action on the size fields. It enforces a minimum height of 50 and then
 * shows the estimated file size for the current format: PNG uses estimatePngSizeKb, and otherwise
 * the JPEG estimate is taken at quality 100. When the height is corrected, the width is derived
 * from the activity's typedWidth and savedHeight, not from the text in the fields.
 */
package app.save.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetro.photoenhancer.R;
import com.caldetro.save.SaveActivity;

public final class ResizeEditorActionListener implements TextView.OnEditorActionListener {
    public final SaveActivity activity;
    public final EditText widthField;
    public final EditText heightField;
    public final Context context;
    public final TextView sizeLabel;

    public ResizeEditorActionListener(SaveActivity activity, EditText widthField, EditText heightField, SaveActivity context, TextView sizeLabel) {
        this.activity = activity;
        this.widthField = widthField;
        this.heightField = heightField;
        this.context = context;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        SaveActivity a = this.activity;
        // Quality is cleared on every editor action, including actions that are neither Enter nor
        // Done.
        a.quality = 0;
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            EditText w = this.widthField;
            int wLen = w.getText().length();
            EditText h = this.heightField;
            Context c = this.context;
            // Either field empty resets height to 50 and derives width from the current width
            // value over 50; e.g. typedWidth 100 and savedHeight 400 gives 800.
            if (wLen <= 0 || h.getText().length() <= 0) {
                Toast.makeText(c, "Image cannot be Smaller than 50x50", Toast.LENGTH_SHORT).show();
                float ratio = (float) a.typedWidth / (float) 50;
                w.setText(String.valueOf((int) (ratio * SaveActivity.savedHeight)));
                h.setText("50");
            } else {
                int hv = Integer.parseInt(h.getText().toString());
                // A height at or below 50 is replaced by 50, and the width is recomputed as
                // typedWidth / hv * savedHeight; for example, 100 / 40 * 400 gives 1000.
                if (hv <= 50) {
                    Toast.makeText(c, "Image cannot be Smaller than 50x50", Toast.LENGTH_SHORT).show();
                    float ratio = (float) a.typedWidth / (float) hv;
                    w.setText(String.valueOf((int) (ratio * SaveActivity.savedHeight)));
                    h.setText("50");
                }
                // The fields are read again here, so the estimate uses any values that were just
                // rewritten above.
                if (a.isPng) {
                    a.fileSizeKb = SaveActivity.estimatePngSizeKb(a.sourceBitmap, Integer.parseInt(w.getText().toString()), Integer.parseInt(h.getText().toString()));
                    this.sizeLabel.setText(a.getString(R.string.file_size, a.fileSizeKb));
                } else {
                    a.fileSizeKb = SaveActivity.estimateJpegSizeKb(100, a.sourceBitmap, Integer.parseInt(w.getText().toString()), Integer.parseInt(h.getText().toString()));
                    this.sizeLabel.setText(a.getString(R.string.file_size, a.fileSizeKb));
                }
            }
            // Hides the height cursor; returning false leaves the action unconsumed, so the
            // default IME handling still runs.
            h.setCursorVisible(false);
        }
        return false;
    }
}
