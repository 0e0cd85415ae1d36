/*
 * One click listener serving two screens, chosen by kind: on the permission screen it leads from
 * the runtime request to the system settings page, and on the focus tool it switches to radial
 * mode. target must be a PermissionActivity for kind 0 and a FocusToolView otherwise, or the cast
 * throws ClassCastException.
 */
package app.callbacks;

public final class PermissionDialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final android.view.KeyEvent.Callback target;

    public PermissionDialogClickListener(android.view.KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0: button on the permission screen; any other kind: radial option of the focus tool
    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0:
                com.caldetro.photoenhancer.PermissionActivity permissionActivity = (com.caldetro.photoenhancer.PermissionActivity) this.target;
                // Once the button shows the settingallow text (compared ignoring case), a tap
                // opens this app's system details page, then falls through to finish() with no
                // result set.
                if (permissionActivity.binding.allowButton.getText().toString().equalsIgnoreCase(permissionActivity.getString(com.caldetro.photoenhancer.R.string.settingallow))) {
                    android.content.Intent intent = new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(android.net.Uri.fromParts("package", permissionActivity.getPackageName(), null));
                    permissionActivity.startActivity(intent);
                } else if (PermissionHelper.checkPermissions(permissionActivity)) {
                    permissionActivity.setResult(android.app.Activity.RESULT_OK);
                } else {
                    // After a denial the button is relabelled and the screen stays open, so the
                    // next tap takes the settings branch.
                    permissionActivity.binding.allowButton.setText(permissionActivity.getString(com.caldetro.photoenhancer.R.string.settingallow));
                    return;
                }
                permissionActivity.finish();
                return;
            default:
                app.focus.FocusToolView focusToolView = (app.focus.FocusToolView) this.target;
                focusToolView.findViewById(com.caldetro.photoenhancer.R.id.iv_radial_bg).setVisibility(android.view.View.VISIBLE);
                focusToolView.findViewById(com.caldetro.photoenhancer.R.id.iv_linear_bg).setVisibility(android.view.View.INVISIBLE);
                focusToolView.focusView.setCircle(true);
                return;
        }
    }
}
