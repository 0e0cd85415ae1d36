package com.google.android.gms.internal.ads;

public enum ll1 {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    public final String v;

    private ll1(String str) {
        this.v = str;
    }

    @Override
    public final String toString() {
        return this.v;
    }
}
