// Stand-in for a Play Core tasks internal (not served here): the runnable an OnCompleteRunner
// posts; it hands the finished task to the runner's listener.
package runnables;

import tasks.OnCompleteRunner;
import tasks.Task;

public final class CompleteListenerRunnable implements Runnable {
    public final Object runner;
    public final int kind;
    public final Object task;

    public CompleteListenerRunnable(Object runner, int kind, Object task) {
        this.runner = runner;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        OnCompleteRunner runner = (OnCompleteRunner) this.runner;
        synchronized (runner.lock) {
            if (runner.listener != null) {
                runner.listener.onComplete((Task) task);
            }
        }
    }
}
