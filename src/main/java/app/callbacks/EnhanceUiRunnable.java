/*
 * Posts an EnhanceRefreshRunnable to the UI thread to start uploadAndEnhance; exceptions thrown by
 * the runOnUiThread call are caught and printed rather than rethrown.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceUiRunnable implements java.lang.Runnable {
    public final AI_Enhance enhance;

    public EnhanceUiRunnable(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void run() {

        try {
            enhance.runOnUiThread(new EnhanceRefreshRunnable(enhance));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
