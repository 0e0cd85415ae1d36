/*
 * Each call to a() takes a Context from the stored provider and wraps it in a new y11.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class l11 implements y72 {
    public final h82<Context> contextProvider;

    public l11(h82<Context> provider) {
        contextProvider = provider;
    }

    @Override
    public final Object a() {
        Context context = contextProvider.a();
        return new y11(context);
    }
}
