/*
 * Moves the colorize upload onto the UI thread by handing a ColorizeStartRunnable to
 * runOnUiThread, so it can be started from a background thread.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Colorize;


public final class ColorizeUiThreadRunnable implements java.lang.Runnable {

    public final AI_Colorize colorize;

    public ColorizeUiThreadRunnable(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public final void run() {

        try {
            colorize.runOnUiThread(new ColorizeStartRunnable(colorize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
