/*
 * Permission screen button whose label doubles as its state. While the label is anything but the
 * settingallow text, a click checks permissions. Granted permissions set RESULT_OK and finish.
 * Denied permissions relabel the button and keep the screen open. Once the button reads
 * settingallow, a click opens this app's system details settings page and finishes.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldetro.photoenhancer.PermissionAct;
import com.caldetro.photoenhancer.R;

public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final PermissionAct activity;

    public PermissionSettingsClickListener(PermissionAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionAct current = this.activity;
        // Compares the label ignoring case, so a difference only in letter case still counts as
        // the settings state.
        if (!current.binding.allowButton.getText().toString().equalsIgnoreCase(current.getString(R.string.settingallow))) {
            if (!PermissionHelper.checkPermissions(current)) {
                current.binding.allowButton.setText(current.getString(R.string.settingallow));
                // Returning here skips finish, so the user can tap again and reach the settings
                // branch.
                return;
            }

            current.setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", current.getPackageName(), null));
            current.startActivity(intent);
        }

        // Reached by both the granted and the settings branch. Only the settings branch leaves the
        // result unset.
        current.finish();
    }
}
