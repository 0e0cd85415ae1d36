/*
 * Holds three int fields and one shared default instance, which the static block registers with
 * v32 and s() returns.
 */
package com.google.android.gms.internal.ads;

public final class ll extends v32<ll, kl> implements a52 {
    private static final ll zzg;
    private int zzb;
    private int zze;
    private int zzf;

    static {
        ll instance = new ll();
        zzg = instance;
        v32.q(ll.class, instance);
    }

    @Override
    public final Object r(v32 v32, int i) {
        // Dispatches on i - 1: 0 yields 1, 2 a k52 over the default, 3 a new ll, 4 a new kl, 5 the
        // default, and any other value null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return new k52(zzg, "", objArr);
            case 3:
                return new ll();
            case 4:
                return new kl();
            case 5:
                return zzg;
            default:
                return null;
        }
    }

    public static ll s() {
        return zzg;
    }
}
