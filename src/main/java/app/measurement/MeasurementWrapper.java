/*
 * Implements i5_2 by delegating to a k2 object from the measurement library. a, l, m and n call
 * the delegate directly and return its answer. The four string getters each create a fresh o0_2
 * receiver, post a task holding it through b(), and then return the result of o0 on that receiver.
 * The five methods that return void only post a task built from their arguments.
 */
package app.measurement;

import android.os.Bundle;

import c9.i5_2;

import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.k2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.x1_2;

import java.util.List;
import java.util.Map;

public final class MeasurementWrapper implements i5_2 {
    public final k2 delegate;

    public MeasurementWrapper(k2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long a() {
        return this.delegate.d();
    }

    @Override
    public final String f() {
        k2 sdk = this.delegate;
        // getClass() is called here only to force a null check on the delegate before it is used.
        sdk.getClass();
        o0_2 receiver = new o0_2();
        sdk.b(new n1_2(sdk, receiver));
        // The task is posted before o0 is called; f() passes 50, while g(), h() and j() pass 500.
        return receiver.o0(50L);
    }

    @Override
    public final String g() {
        k2 sdk = this.delegate;
        sdk.getClass();
        o0_2 receiver = new o0_2();
        sdk.b(new p1_2(sdk, receiver));
        return receiver.o0(500L);
    }

    @Override
    public final String h() {
        k2 sdk = this.delegate;
        sdk.getClass();
        o0_2 receiver = new o0_2();
        sdk.b(new q1_2(sdk, receiver));
        return receiver.o0(500L);
    }

    @Override
    public final int l(String key) {
        return this.delegate.c(key);
    }

    @Override
    public final String j() {
        k2 sdk = this.delegate;
        sdk.getClass();
        o0_2 receiver = new o0_2();
        sdk.b(new m1_2(sdk, receiver));
        return receiver.o0(500L);
    }

    @Override
    public final List m(String first, String second) {
        return this.delegate.f(first, second);
    }

    @Override
    public final Map n(String first, String second, boolean flag) {
        return this.delegate.g(first, second, flag);
    }

    @Override
    public final void o(Bundle bundle) {
        k2 sdk = this.delegate;
        sdk.getClass();
        sdk.b(new d1_2(sdk, bundle));
    }

    @Override
    public final void p(String first, String second, Bundle bundle) {
        k2 sdk = this.delegate;
        sdk.getClass();
        // This is the only posted task whose constructor gets a trailing true.
        sdk.b(new x1_2(sdk, first, second, bundle, true));
    }

    @Override
    public final void r(String first, String second, Bundle bundle) {
        k2 sdk = this.delegate;
        sdk.getClass();
        // Takes the same three arguments as p(), but builds an e1_2 task, which has no trailing
        // flag.
        sdk.b(new e1_2(sdk, first, second, bundle));
    }

    @Override
    public final void s(String key) {
        k2 sdk = this.delegate;
        sdk.getClass();
        sdk.b(new k1_2(sdk, key));
    }

    @Override
    public final void q(String key) {
        k2 sdk = this.delegate;
        sdk.getClass();
        // Mirrors s(), but posts a j1_2 task instead of a k1_2 task for the key.
        sdk.b(new j1_2(sdk, key));
    }
}
