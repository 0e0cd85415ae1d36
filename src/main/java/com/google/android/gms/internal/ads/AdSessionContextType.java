/*
 * Enumerates ad session context kinds, each carrying a lowercase string that toString returns
 * instead of the constant name.
 */
package com.google.android.gms.internal.ads;

public enum AdSessionContextType {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    public final String typeString;

    private AdSessionContextType(String str) {
        this.typeString = str;
    }

    @Override
    public final String toString() {
        return this.typeString;
    }
}
