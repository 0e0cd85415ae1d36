/*
 * Contract for bringing a rectangle into view, using layout coordinates to place it.
 */
package app.bringintoview;

import fe.Unit;

import h1.k_2;

public interface BringIntoViewResponder {
    Unit bringIntoView(t0.d_2 rect, k_2 coordinates);
}
