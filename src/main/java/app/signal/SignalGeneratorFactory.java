/*
 * Builds a SignalGeneratorImpl from injected providers. Each call to `a` asks every provider for a
 * value once and constructs a new instance. The context comes through df0.b rather than h82.a, and
 * the shared s90.a value is passed through Checks.verify before it is used.
 */
package app.signal;

import android.content.Context;

import checks.Checks;

import com.google.android.gms.internal.ads.af0;
import com.google.android.gms.internal.ads.bc2;
import com.google.android.gms.internal.ads.df0;
import com.google.android.gms.internal.ads.fx0;
import com.google.android.gms.internal.ads.h82;
import com.google.android.gms.internal.ads.hz0;
import com.google.android.gms.internal.ads.oi1;
import com.google.android.gms.internal.ads.qk1;
import com.google.android.gms.internal.ads.r90;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.y72;
import com.google.android.gms.internal.ads.z72;

import java.util.concurrent.ScheduledExecutorService;

public final class SignalGeneratorFactory implements y72 {
    public final h82<af0> afProvider;
    public final h82<bc2> bcProvider;
    public final h82<Context> contextProvider;
    public final h82<ScheduledExecutorService> executorProvider;
    public final h82<hz0> hzProvider;
    public final h82<oi1<fx0>> oiProvider;
    public final h82<qk1> qkProvider;

    /**
     * The af and context sources are declared as z72 and df0, so those types must also be h82s for
     * these assignments to compile.
     */
    public SignalGeneratorFactory(z72 afSource, df0 contextSource, h82 bcSource, h82 oiSource, h82 executorSource, h82 hzSource, h82 qkSource) {
        this.afProvider = afSource;
        this.contextProvider = contextSource;
        this.bcProvider = bcSource;
        this.oiProvider = oiSource;
        this.executorProvider = executorSource;
        this.hzProvider = hzSource;
        this.qkProvider = qkSource;
    }

    @Override
    public final Object a() {
        af0 af = this.afProvider.a();
        Context context = ((df0) this.contextProvider).b();
        bc2 bc = this.bcProvider.a();
        oi1<fx0> oi = this.oiProvider.a();
        // Taken from a static field rather than a provider, so every generator built here gets the
        // same object.
        r90 shared = s90.a;
        Checks.verify(shared);
        ScheduledExecutorService service = this.executorProvider.a();
        hz0 hz = this.hzProvider.a();
        qk1 qk = this.qkProvider.a();
        return new SignalGeneratorImpl(af, context, bc, oi, shared, service, hz, qk);
    }
}
