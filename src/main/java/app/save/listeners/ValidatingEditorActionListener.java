/*
 * Like ResizeEditorActionListener, this reacts to Enter or Done on the size fields, enforces a
 * height of at least 50, and shows the estimated file size for the current format. It also treats
 * a width of 0 or less as invalid. Afterwards it hides the width field's cursor rather than the
 * height's. Quality is cleared on every editor action.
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

public final class ValidatingEditorActionListener implements TextView.OnEditorActionListener {
    public final SaveActivity activity;
    public final EditText widthField;
    public final EditText heightField;
    public final Context context;
    public final TextView sizeLabel;

    public ValidatingEditorActionListener(SaveActivity activity, EditText widthField, EditText heightField, SaveActivity context, TextView sizeLabel) {
        this.activity = activity;
        this.widthField = widthField;
        this.heightField = heightField;
        this.context = context;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        SaveActivity a = this.activity;
        a.quality = 0;
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            EditText w = this.widthField;
            int wLen = w.getText().length();
            EditText h = this.heightField;
            Context c = this.context;
            // Example for an empty field: typedWidth 100 and savedHeight 400 give a ratio of 2 and
            // a width of 800, with the height set to 50.
            if (wLen <= 0 || h.getText().length() <= 0) {
                Toast.makeText(c, "Image cannot be Smaller than 50x50", Toast.LENGTH_SHORT).show();
                float ratio = (float) a.typedWidth / (float) 50;
                w.setText(String.valueOf((int) (ratio * SaveActivity.savedHeight)));
                h.setText("50");
            } else {
                int hv = Integer.parseInt(h.getText().toString());
                int wv = Integer.parseInt(w.getText().toString());
                // When only the width is bad, hv is above 50 here, so the width is recomputed as
                // typedWidth / hv * savedHeight; e.g. 100 / 200 * 400 gives 200.
                if (hv <= 50 || wv <= 0) {
                    Toast.makeText(c, "Image cannot be Smaller than 50x50", Toast.LENGTH_SHORT).show();
                    // For a low height, for example typedWidth 100 with hv 40 and savedHeight 400,
                    // the width becomes 1000.
                    float ratio = (float) a.typedWidth / (float) hv;
                    w.setText(String.valueOf((int) (ratio * SaveActivity.savedHeight)));
                    h.setText("50");
                }
                // The fields are read again so the estimate uses the corrected values; JPEG is
                // estimated at quality 100.
                if (a.isPng) {
                    a.fileSizeKb = SaveActivity.estimatePngSizeKb(a.sourceBitmap, Integer.parseInt(w.getText().toString()), Integer.parseInt(h.getText().toString()));
                    this.sizeLabel.setText(a.getString(R.string.file_size, a.fileSizeKb));
                } else {
                    a.fileSizeKb = SaveActivity.estimateJpegSizeKb(100, a.sourceBitmap, Integer.parseInt(w.getText().toString()), Integer.parseInt(h.getText().toString()));
                    this.sizeLabel.setText(a.getString(R.string.file_size, a.fileSizeKb));
                }
            }
            w.setCursorVisible(false);
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }
}
