/*
 * Retry action for a snackbar on the colorize screen: a tap restarts the upload through
 * uploadImage, then dismisses the snackbar given at construction.
 */
package app.callbacks;

import android.view.View;

import com.caldetro.photoenhancer.AI_Colorize;
import com.google.android.material.snackbar.Snackbar;

public final class ColorizeSnackbarRetryListener implements View.OnClickListener {

    public final  AI_Colorize colorize;
    public final Snackbar snackbar;

    public ColorizeSnackbarRetryListener(AI_Colorize colorize, Snackbar snackbar) {
        this.colorize = colorize;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        colorize.uploadImage();
        snackbar.dismiss();
    }
}
