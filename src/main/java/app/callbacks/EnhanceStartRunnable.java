/*
 * Posts an EnhanceRefreshTask to the UI thread so uploadAndEnhance can be started from a
 * background thread; exceptions thrown by the runOnUiThread call are caught and printed.
 */
package app.callbacks;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceStartRunnable implements java.lang.Runnable {
    public final AI_Enhance enhance;
    public EnhanceStartRunnable(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void run() {

        try {
            enhance.runOnUiThread(new EnhanceRefreshTask(enhance));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
