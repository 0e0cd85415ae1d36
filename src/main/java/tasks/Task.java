package tasks;

/**
 * A task completes only once. After that, a non-null exception means it failed.
 */
public final class Task<ResultT> {
    public boolean complete;
    public Exception exception;
    public final Object lock = new Object();
    public final TaskCallbackQueue listeners = new TaskCallbackQueue();
    public Object result;

    /**
     * Throws IllegalStateException before completion, and TaskExecutionException wrapping the
     * cause if the task failed.
     */
    public final ResultT getResult() {
        Object obj;
        synchronized (this.lock) {
            if (this.complete) {
                obj = this.result;
                Exception exc = this.exception;
                if (exc != null) {
                    throw new TaskExecutionException(exc);
                }
            } else {
                throw new IllegalStateException("Task is not yet complete");
            }
        }
        return (ResultT) obj;
    }

    /**
     * Calling this a second time throws, and listeners are not notified again.
     */
    public final void setResult(Object obj) {
        synchronized (this.lock) {
            boolean z = !this.complete;
            if (z) {
                this.complete = true;
                this.result = obj;
            } else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        this.listeners.flush(this);
    }

    public final Exception getException() {
        Exception exc;
        synchronized (this.lock) {
            exc = this.exception;
        }
        return exc;
    }

    public final boolean isSuccessful() {
        boolean z;
        synchronized (this.lock) {
            z = this.complete && this.exception == null;
        }
        return z;
    }

    /**
     * Does nothing on an incomplete task. On a complete task it flushes the listeners again.
     */
    public final void dispatchCompletion() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.flush(this);
    }
}
