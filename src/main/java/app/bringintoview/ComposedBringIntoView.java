/*
 * Composed modifier body that builds a BringIntoViewNode for the current Android view and keeps it
 * across recompositions. It reads the view from a composition local. It remembers a
 * ViewBringIntoViewResponder keyed on that view, then remembers a node keyed on that responder, so
 * a new view leads to a new responder and a new node. When the parent is a
 * TrackingSuspendResponder, a disposable effect keyed on the parent adds the node to the parent
 * and removes it when the effect is disposed.
 */
package app.bringintoview;

import android.view.View;

import androidx.compose.ui.platform.f0_2;

import e0.g_2$a_2$a;
import e0.s0_2;

import app.functional.Function3;

import re.Intrinsics;
import re.Lambda;

public final class ComposedBringIntoView extends Lambda implements Function3 {
    public final BringIntoViewSuspendResponder parent;

    public ComposedBringIntoView(BringIntoViewSuspendResponder bringIntoViewSuspendResponder) {
        super(3);
        this.parent = bringIntoViewSuspendResponder;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object flags) {
        p0.h_2 modifier = (p0.h_2) receiver;
        e0.g_2 composer = (e0.g_2) composerArg;
        ((Number) flags).intValue();
        Intrinsics.f(modifier, "$this$composed");
        // The numbers below are composition group keys.
        composer.e(-992853993);
        composer.e(-1031410916);
        View view = (View) composer.r(f0_2.f_4);
        composer.e(1157296644);
        boolean viewChanged = composer.B(view);
        Object rememberedResponder = composer.f();
        g_2$a_2$a empty = e0.g_2.a_2.a;
        // A new responder is built only when the view changed or nothing has been stored yet,
        // which is shown by the empty sentinel; otherwise the remembered instance is reused.
        if (viewChanged || rememberedResponder == empty) {
            rememberedResponder = new ViewBringIntoViewResponder(view);
            composer.w(rememberedResponder);
        }
        composer.y();
        ViewBringIntoViewResponder viewBringIntoViewResponder = (ViewBringIntoViewResponder) rememberedResponder;
        composer.y();
        composer.e(1157296644);
        boolean responderChanged = composer.B(viewBringIntoViewResponder);
        Object rememberedNode = composer.f();
        // The node depends on the responder, so a new responder forces a new node.
        if (responderChanged || rememberedNode == empty) {
            rememberedNode = new BringIntoViewNode(viewBringIntoViewResponder);
            composer.w(rememberedNode);
        }
        composer.y();
        BringIntoViewNode bringIntoViewNode = (BringIntoViewNode) rememberedNode;
        BringIntoViewSuspendResponder bringIntoViewSuspendResponder = this.parent;
        if (bringIntoViewSuspendResponder instanceof TrackingSuspendResponder) {
            s0_2.a(bringIntoViewSuspendResponder, new BringIntoViewDisposableEffect(bringIntoViewSuspendResponder, bringIntoViewNode), composer);
        }
        // Each e(...) call above is matched by a later y() call, and this last y() pairs with the
        // first e(-992853993).
        composer.y();
        return bringIntoViewNode;
    }
}
