// Stand-in for a Play Core tasks internal (not served here): the queue of callbacks a Task runs
// once it completes; each callback runs once.
package tasks;

import java.util.ArrayDeque;

public final class TaskCallbackQueue {
    public final Object lock = new Object();
    public ArrayDeque<TaskCallback> queue;
    public boolean flushing;

    public final void add(TaskCallback callback) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queue.add(callback);
        }
    }

    public final void flush(Task task) {
        synchronized (lock) {
            if (queue == null || flushing) {
                return;
            }
            flushing = true;
        }
        while (true) {
            TaskCallback callback;
            synchronized (lock) {
                callback = queue.poll();
                if (callback == null) {
                    flushing = false;
                    return;
                }
            }
            callback.onComplete(task);
        }
    }
}
