/*
 * Runnable that calls AI_Colorize.uploadImage on whichever thread executes it.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Colorize;

public final class ColorizeRefreshRunnable implements java.lang.Runnable {

    public final AI_Colorize colorize;

    public ColorizeRefreshRunnable(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public final void run() {

        colorize.uploadImage();
    }
}
