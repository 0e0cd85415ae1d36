/*
 * Owns one Task and completes it from outside. setError throws if the task is already complete,
 * while trySetException and trySetResult silently ignore later calls; for example, trySetResult(x)
 * followed by trySetException(e) leaves x in place. Each path writes under the task's lock and
 * flushes its callbacks afterwards.
 */
package tasks;

import errors.TaskFailureException;

public final class TaskCompletionSource {
    public final Task task = new Task();

    public TaskCompletionSource() {
    }

    public final void setError(TaskFailureException error) {
        Task task = this.task;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = error;
            } else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        task.listeners.flush(task);
    }

    public final void trySetException(Exception exc) {
        Task task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            // A null exc still marks the task complete, and with no exception stored it then
            // counts as successful.
            task.exception = exc;
        }
        task.listeners.flush(task);
    }

    public final void trySetResult(Object result) {
        Task task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.flush(task);
    }
}
