// Stand-in for a Play Core tasks internal (not served here): the runnable an OnCompleteRunner
// posts; it hands the finished task to the runner's listener.
package runnables;

import tasks.OnCompleteRunner;
import tasks.Task;

public final class SwitchingRunnable implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public SwitchingRunnable(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        OnCompleteRunner runner = (OnCompleteRunner) first;
        synchronized (runner.lock) {
            if (runner.listener != null) {
                runner.listener.onComplete((Task) second);
            }
        }
    }
}
