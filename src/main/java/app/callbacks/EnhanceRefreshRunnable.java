/*
 * Runnable that calls AI_Enhance.uploadAndEnhance; EnhanceUiRunnable posts it to the UI thread.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceRefreshRunnable implements java.lang.Runnable {
    public final AI_Enhance enhance;

    public EnhanceRefreshRunnable(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void run() {

        enhance.uploadAndEnhance();
    }
}
