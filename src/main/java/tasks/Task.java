/*
 * One-shot result holder whose complete flag, result and exception are guarded by lock and set at
 * most once. Completion stores either a result or an exception, then flushes the callback queue
 * after the lock is released. getResult throws IllegalStateException before completion and
 * TaskExecutionException when an exception was stored. TaskCompletionSource completes tasks by
 * writing these fields under the same lock.
 */
package tasks;

public final class Task<ResultT> {
    public boolean complete;
    public Exception exception;
    public final Object lock = new Object();
    public final TaskCallbackQueue listeners = new TaskCallbackQueue();
    public Object result;

    public final ResultT getResult() {
        Object value;
        synchronized (this.lock) {
            if (this.complete) {
                value = this.result;
                Exception exc = this.exception;
                if (exc != null) {
                    // The stored exception becomes the cause of TaskExecutionException; a
                    // completed task with a null result and no exception returns null.
                    throw new TaskExecutionException(exc);
                }
            } else {
                throw new IllegalStateException("Task is not yet complete");
            }
        }
        return (ResultT) value;
    }

    public final void setResult(Object result) {
        synchronized (this.lock) {
            if (!this.complete) {
                this.complete = true;
                this.result = result;
            } else {
                throw new IllegalStateException("Task is already complete");
            }
        }
        // The flush runs after the lock is released, so callbacks that query the task take the
        // lock themselves.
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
        boolean successful;
        synchronized (this.lock) {
            // A failed task is complete but not successful, and an incomplete task is never
            // successful.
            successful = this.complete && this.exception == null;
        }
        return successful;
    }

    public final void dispatchCompletion() {
        synchronized (this.lock) {
            // Does nothing until the task is complete; after that, each call flushes the queue
            // again.
            if (!this.complete) {
                return;
            }
        }
        this.listeners.flush(this);
    }
}
