/*
 * TaskCallback that reacts only when the task completed without an exception. If the listener is
 * non-null, it posts a w10 built from itself and the task to its executor.
 */
package tasks;

import com.google.android.gms.internal.ads.w10;

import java.util.concurrent.Executor;

public final class OnSuccessRunner implements TaskCallback {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnSuccessListener listener;

    public OnSuccessRunner(Executor executor, OnSuccessListener onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new w10(this, 4, task));
        }
    }
}
