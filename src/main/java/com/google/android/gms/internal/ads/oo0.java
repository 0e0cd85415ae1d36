package com.google.android.gms.internal.ads;

/**
 * Declares one method, z, taking no arguments and returning nothing.
 */
public interface oo0 {
    void z();
}
