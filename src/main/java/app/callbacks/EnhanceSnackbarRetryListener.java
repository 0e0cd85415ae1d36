/*
 * Snackbar retry action on the enhance screen: a tap restarts uploadAndEnhance, then dismisses the
 * snackbar passed in at construction.
 */
package app.callbacks;

import android.view.View;

import com.caldetro.photoenhancer.AI_Enhance;
import com.google.android.material.snackbar.Snackbar;

public final class EnhanceSnackbarRetryListener implements View.OnClickListener {

    public final  AI_Enhance enhance;
    public final Snackbar snackbar;
    public EnhanceSnackbarRetryListener(AI_Enhance enhance, Snackbar snackbar) {
        this.enhance = enhance;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        enhance.uploadAndEnhance();
        snackbar.dismiss();
    }
}
