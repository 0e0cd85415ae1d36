/*
 * Holds the state used to bring content into view. When N() receives a scope, the node reads the
 * enclosing responder from parentKey. Each call to o() replaces the stored layout coordinates with
 * the latest ones. The default parent is a ViewBringIntoViewResponder fixed at construction. The
 * remaining overrides let the node take part in modifier chains.
 */
package app.bringintoview;

import androidx.appcompat.widget.o2_2;

import h1.d0_2;
import h1.k_2;

import p0.g_2$c;

import app.functional.Function2;

import re.Intrinsics;

public final class BringIntoViewNode implements i1.b_2, d0_2 {
    public k_2 coordinates;
    public final BringIntoViewResponder defaultParent;
    public BringIntoViewResponder responder;

    public BringIntoViewNode(ViewBringIntoViewResponder viewBringIntoViewResponder) {
        Intrinsics.f(viewBringIntoViewResponder, "defaultParent");
        this.defaultParent = viewBringIntoViewResponder;
    }

    @Override
    public final void N(i1.d_2 scope) {
        Intrinsics.f(scope, "scope");
        // This is null when no enclosing responder is provided, because the key's default factory
        // returns null.
        this.responder = (BringIntoViewResponder) scope.a(BringIntoViewKeys.parentKey);
    }

    @Override
    public final void o(k_2 coordinates) {
        Intrinsics.f(coordinates, "coordinates");
        this.coordinates = coordinates;
    }

    @Override
    public final boolean J() {
        return p0.i_2.a(this, g_2$c.w);
    }

    @Override
    public final Object U(Object initial, Function2 operation) {
        // U passes the node first and the accumulator second, while q passes them in the opposite
        // order.
        return operation.invoke(this, initial);
    }

    @Override
    public final Object q(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final p0.h_2 x(p0.h_2 other) {
        return o2_2.b(this, other);
    }
}
