/*
 * Completes a task result sink once an earlier operation finishes. A failure goes straight to the
 * sink as an exception; otherwise the stored payload is delivered. When blocking is set, it first
 * starts a new thread that runs a DispatchRunnable with the source, the number 2 and a one-count
 * latch. It then waits up to two seconds on that latch before delivering the payload.
 */
package app.async;

import app.callback.CompletionListener;
import app.common.ResultPayload;
import app.runnable.DispatchRunnable;
import app.task.TaskResultSink;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class LatchedResultCallback implements CompletionListener {
    public final ResultSource source;
    public final TaskResultSink callback;
    public final boolean blocking;
    public final ResultPayload result;

    @Override
    public final void onComplete(Exception exception) {
        ResultSource source = this.source;
        // Dereferences source so that a null source fails with NullPointerException before the
        // sink is touched.
        source.getClass();
        TaskResultSink callback = this.callback;
        if (exception != null) {
            callback.setException(exception);
            return;
        }
        if (blocking) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new DispatchRunnable(source, 2, latch)).start();
            // Wait up to two seconds for the latch, retrying on interrupts and restoring the flag afterwards
            boolean interrupted = false;
            try {
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        // The boolean from await is ignored, so a timeout and a count-down both
                        // fall through to setResult.
                        break;
                    } catch (InterruptedException e) {
                        // After an interrupt, the wait resumes with only the time left before the
                        // original deadline, so repeated interrupts never stretch the two-second
                        // limit; a negative remainder makes await return at once.
                        remainingNanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        callback.setResult(result);
    }

    public LatchedResultCallback(ResultSource source, TaskResultSink callback, boolean blocking, ResultPayload result) {
        this.source = source;
        this.callback = callback;
        this.blocking = blocking;
        this.result = result;
    }
}
