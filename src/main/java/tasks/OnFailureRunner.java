/*
 * TaskCallback that reacts only when the task is not successful, which includes a task that is not
 * yet complete. If the listener is non-null, it posts a qg built from itself and the task to its
 * executor.
 */
package tasks;

import com.google.android.gms.internal.ads.qg;

import java.util.concurrent.Executor;

public final class OnFailureRunner implements TaskCallback {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnFailureListener listener;

    public OnFailureRunner(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new qg(this, 6, task));
        }
    }
}
