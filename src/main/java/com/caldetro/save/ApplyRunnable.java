/*
 * Applies the smoothing level picked in RadioListener once that listener's delay ends. It turns
 * the activity's smoothLevel into a progress value and, when resultBitmap is set, passes a mutable
 * copy of it to SmoothenRunnable on the UI thread. It then hides the loading view. All state it
 * reads and writes lives on the activity reached through the listener.
 */
package com.caldetro.save;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.save.listeners.SmoothenRunnable;

public final class ApplyRunnable implements Runnable {

    public final RadioListener listener;

    @Override
    public final void run() {

        final Bitmap bitmap;
        SmothenActivity activity = this.listener.owner;
        int level = activity.smoothLevel;

        activity.defaultLevel = level;

        // Levels 1 to 4 give 0, 125, 190 and 225; levels 5 and 6 keep 255.
        int progress = 255;

        if (level == 1) {
            progress = 0;
        } else if (level == 2) {
            progress = 125;
        } else if (level == 3) {
            progress = 190;
        } else if (level == 4) {
            progress = 225;
        }

        if (this.listener.owner.resultBitmap != null) {

            bitmap = this.listener.owner.resultBitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (bitmap != null)
                this.listener.owner.runOnUiThread(
                        new SmoothenRunnable(this.listener.owner, progress, bitmap));

            else
                Toast.makeText(this.listener.owner, "Result not found!Try again later", Toast.LENGTH_SHORT).show();
        }

        View view = this.listener.owner.loadingView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.listener.owner.loadingView.setVisibility(View.INVISIBLE);
        }


    }

    public ApplyRunnable(RadioListener radioListener) {
        this.listener = radioListener;
    }
}
