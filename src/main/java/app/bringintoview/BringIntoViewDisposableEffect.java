/*
 * Runs as the body of a disposable effect. It adds the node to the parent's node collection and
 * returns a BringIntoViewDisposable that removes that same node, so each addition made here is
 * paired with a removal when the effect is disposed.
 */
package app.bringintoview;

import e0.q0_2;

import app.functional.Function1;

import re.Intrinsics;
import re.Lambda;

public final class BringIntoViewDisposableEffect extends Lambda implements Function1 {
    public final BringIntoViewNode node;
    public final BringIntoViewSuspendResponder parent;

    public BringIntoViewDisposableEffect(BringIntoViewSuspendResponder bringIntoViewSuspendResponder, BringIntoViewNode bringIntoViewNode) {
        super(1);
        this.parent = bringIntoViewSuspendResponder;
        this.node = bringIntoViewNode;
    }

    // Registers the node with the parent; the returned disposable unregisters it.
    @Override
    public final Object invoke(Object effectScope) {
        Intrinsics.f((q0_2) effectScope, "$this$DisposableEffect");
        BringIntoViewSuspendResponder bringIntoViewSuspendResponder = this.parent;
        // This cast requires the parent to be a TrackingSuspendResponder, and
        // ComposedBringIntoView creates this effect only after checking that.
        f0.e_2<BringIntoViewNode> nodes = ((TrackingSuspendResponder) bringIntoViewSuspendResponder).nodes;
        BringIntoViewNode bringIntoViewNode = this.node;
        nodes.c(bringIntoViewNode);
        return new BringIntoViewDisposable(bringIntoViewSuspendResponder, bringIntoViewNode);
    }
}
