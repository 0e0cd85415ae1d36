package app.save.listeners;

import android.view.View;

import com.caldetro.save.SaveActivity;

/**
 * Chooses JPEG output, clears the quality and opens the save dialog.
 */
public final class ModeOffClickListener implements View.OnClickListener {
    public final SaveActivity activity;

    public ModeOffClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveActivity a = this.activity;
        // The save and size-estimate paths read this flag to choose the JPEG path.
        a.isPng = false;
        a.quality = 0;
        SaveActivity.showSaveDialog(a, a);
        a.shareSheet.dismiss();
    }
}
