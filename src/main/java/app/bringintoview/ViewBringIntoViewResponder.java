/*
 * Responder backed by an Android View. It combines the rectangle with the layout coordinates,
 * truncates the resulting bounds into an integer Rect, and calls requestRectangleOnScreen with
 * immediate set to false.
 */
package app.bringintoview;

import android.graphics.Rect;
import android.view.View;

import fe.Unit;

import h1.k_2;

import re.Intrinsics;

public final class ViewBringIntoViewResponder implements BringIntoViewResponder {
    public final View view;

    public ViewBringIntoViewResponder(View view) {
        Intrinsics.f(view, "view");
        this.view = view;
    }

    @Override
    public final Unit bringIntoView(t0.d_2 rect, k_2 coordinates) {
        t0.d_2 bounds = rect.c(coordinates.g0(t0.c_2.b));
        // The float edges are cast to int, so 10.7 becomes 10.
        this.view.requestRectangleOnScreen(new Rect((int) bounds.a, (int) bounds.b, (int) bounds.c, (int) bounds.d), false);
        return Unit.INSTANCE;
    }
}
