package app.enhance;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * The dialog shown while an image is uploaded or purchases load; the user can't dismiss it.
 */
public final class LoadingDialog {
    public static AlertDialog create(Activity activity) {
        // The dialog is not cancelable, so the caller must dismiss it itself, both on success and
        // on failure.
        return new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
    }
}
