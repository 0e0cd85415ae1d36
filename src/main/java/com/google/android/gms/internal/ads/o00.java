/*
 * Maps each input through iv1.g over the stored hu1, with an m00 capturing the input, and s90.f.
 */
package com.google.android.gms.internal.ads;

public final class o00<I, O> implements ot1<I, O> {
    public final hu1<xz> a;

    public o00(hu1 hu1) {
        this.a = hu1;
    }

    @Override
    public final hu1<O> i(I i) {
        return iv1.g(this.a, new m00(this, 0, i), s90.f);
    }
}
