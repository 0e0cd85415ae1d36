/*
 * Routes a button click by kind: kind 0 casts the target to PermissionAct and sends it a back
 * press; any other kind casts it to EnhanceView and hands it to its static sendBitmapToActivity.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.caldetro.photoenhancer.PermissionAct;

import enhance.EnhanceView;

public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CloseClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ComponentActivity activity = (PermissionAct) this.target;
                activity.onBackPressed();
                return;
            // The target must match its kind, or the cast throws ClassCastException.
            default:
                EnhanceView enhanceView = (EnhanceView) this.target;
                EnhanceView.sendBitmapToActivity(enhanceView);
        }
    }
}
