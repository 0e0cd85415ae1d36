/*
 * Runnable that calls AI_Enhance.uploadAndEnhance; EnhanceStartRunnable posts it to the UI thread.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceRefreshTask implements Runnable {
    public final AI_Enhance enhance;

    public EnhanceRefreshTask(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void run() {

        enhance.uploadAndEnhance();
    }
}
