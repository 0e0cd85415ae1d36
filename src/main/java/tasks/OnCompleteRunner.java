/*
 * TaskCallback that, when a task completes, hands a CompleteListenerRunnable built from itself and
 * the task to its executor. The listener is checked under the lock first, and a null listener
 * means nothing is posted.
 */
package tasks;

import java.util.concurrent.Executor;

import executors.TaskExecutor;
import runnables.CompleteListenerRunnable;

public final class OnCompleteRunner implements TaskCallback {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnCompleteListener listener;

    public OnCompleteRunner(TaskExecutor taskExecutor, OnCompleteListener onCompleteListener) {
        this.executor = taskExecutor;
        this.listener = onCompleteListener;
    }

    @Override
    public final void onComplete(Task task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // Posted outside the lock, so the executor's work does not run while the lock is held.
        this.executor.execute(new CompleteListenerRunnable(this, 2, task));
    }
}
