/*
 * Turns the seek bar position into a JPEG quality of 30 to 100 percent, stores it on the activity,
 * and refreshes the percent and estimated size labels. The estimate is built from the activity
 * bitmap and the sizes currently typed in the width and height fields. Any position under 30 is
 * pulled back to 30.
 */
package app.save.listeners;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldetro.photoenhancer.R;
import com.caldetro.save.SaveActivity;

public final class QualitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SaveActivity activity;
    public final EditText widthField;
    public final EditText heightField;
    public final TextView percentLabel;
    public final TextView sizeLabel;

    public QualitySeekBarListener(SaveActivity activity, EditText widthField, EditText heightField, TextView percentLabel, TextView sizeLabel) {
        this.activity = activity;
        this.widthField = widthField;
        this.heightField = heightField;
        this.percentLabel = percentLabel;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView size = this.sizeLabel;
        EditText h = this.heightField;
        EditText w = this.widthField;
        TextView pct = this.percentLabel;
        SaveActivity a = this.activity;
        // Example: progress 75 sets quality 75, shows "75%" and shows the size estimated at
        // quality 75.
        if (progress >= 30) {
            try {
                a.fileSizeKb = SaveActivity.estimateJpegSizeKb(progress, a.sourceBitmap,
                        Integer.parseInt(w.getText().toString()),
                        Integer.parseInt(h.getText().toString()));
            } catch (IllegalArgumentException ignored) {
                // An empty size field, or a size that rounds to 0, keeps the last estimate.
            }
            a.quality = progress;
            seekBar.setProgress(progress);
            pct.setText(progress + "%");
            size.setText(a.getString(R.string.file_size, a.fileSizeKb));
            pct.setX(seekBar.getX());
        } else {
            // Quality below 30% is clamped to 30%
            try {
                a.fileSizeKb = SaveActivity.estimateJpegSizeKb(30, a.sourceBitmap,
                        Integer.parseInt(w.getText().toString()),
                        Integer.parseInt(h.getText().toString()));
            } catch (IllegalArgumentException ignored) {
            }
            a.quality = 30;
            // Moving the bar from, say, 12 to 30 fires this listener again with 30, which then
            // takes the first branch and also lines up the percent label.
            seekBar.setProgress(30);
            pct.setText("30%");
            size.setText(a.getString(R.string.file_size, a.fileSizeKb));
        }
    }

    /**
     * Starting and stopping a drag need no handling, because all the work happens on each progress
     * change.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
