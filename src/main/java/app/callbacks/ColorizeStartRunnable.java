/*
 * Runnable that starts AI_Colorize.uploadImage; ColorizeUiThreadRunnable posts it to the UI
 * thread.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Colorize;

public final class ColorizeStartRunnable implements java.lang.Runnable {

    public final AI_Colorize colorize;

    public ColorizeStartRunnable(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public final void run() {

        colorize.uploadImage();
    }
}
