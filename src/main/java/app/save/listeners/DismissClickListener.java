/*
 * On click, closes the activity's share sheet and leaves the save sheet and all other state
 * untouched.
 */
package app.save.listeners;

import android.view.View;

import com.caldetro.save.SaveActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final SaveActivity activity;

    public DismissClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.shareSheet.dismiss();
    }
}
