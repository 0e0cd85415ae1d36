/*
 * Routes a button click by kind: kind 0 casts the target to PermissionActivity and sends it a back
 * press; any other kind casts it to FocusToolView and passes it to the static applyResult.
 */
package app.callbacks;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import app.focus.FocusToolView;

import com.caldetro.photoenhancer.PermissionActivity;

public final class DenyClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public DenyClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Activity activity = (PermissionActivity) this.target;
                activity.onBackPressed();
                return;
            // The target must match its kind, or the cast throws ClassCastException.
            default:
                FocusToolView focusToolView = (FocusToolView) this.target;
                FocusToolView.applyResult(focusToolView);
        }
    }
}
