/*
 * On click, closes the activity's save sheet and then opens its share sheet, moving the user from
 * one sheet to the other.
 */
package app.save.listeners;

import android.view.View;

import com.caldetro.save.SaveActivity;

public final class DismissAndShowClickListener implements View.OnClickListener {
    public final SaveActivity activity;

    public DismissAndShowClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveActivity a = this.activity;
        a.saveSheet.dismiss();
        a.shareSheet.show();
    }
}
