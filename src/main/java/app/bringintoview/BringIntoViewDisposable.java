/*
 * Removes a registration: when c() runs, it takes the stored node out of the parent's node
 * collection, casting the parent to TrackingSuspendResponder.
 */
package app.bringintoview;

import e0.p0_2;

public final class BringIntoViewDisposable implements p0_2 {
    public final BringIntoViewNode node;
    public final BringIntoViewSuspendResponder parent;

    public BringIntoViewDisposable(BringIntoViewSuspendResponder bringIntoViewSuspendResponder, BringIntoViewNode bringIntoViewNode) {
        this.parent = bringIntoViewSuspendResponder;
        this.node = bringIntoViewNode;
    }

    @Override
    public final void c() {
        ((TrackingSuspendResponder) this.parent).nodes.n(this.node);
    }
}
