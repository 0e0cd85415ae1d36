package app.save.listeners;

import android.view.View;

import com.caldetro.save.SaveActivity;

/**
 * Chooses PNG output, clears the quality and opens the save dialog.
 */
public final class ModeOnClickListener implements View.OnClickListener {
    public final SaveActivity activity;

    public ModeOnClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveActivity a = this.activity;
        // PNG is selected for both the save and the size estimate.
        a.isPng = true;
        a.quality = 0;
        SaveActivity.showSaveDialog(a, a);
        a.shareSheet.dismiss();
    }
}
