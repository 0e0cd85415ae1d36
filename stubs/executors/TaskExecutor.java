// Stand-in for a Play Core tasks internal (not served here): runs task callbacks on the main
// thread.
package executors;

import java.util.concurrent.Executor;

import tasks.Tasks;

public final class TaskExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        Tasks.handler.post(runnable);
    }
}
