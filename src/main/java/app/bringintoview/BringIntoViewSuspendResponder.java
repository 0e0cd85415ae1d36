/*
 * Suspending variant that brings a rectangle into view and completes through a continuation.
 */
package app.bringintoview;

import fe.Unit;

import ie.Continuation;

public interface BringIntoViewSuspendResponder {
    Object bringIntoView(t0.d_2 rect, Continuation<? super Unit> continuation);
}
