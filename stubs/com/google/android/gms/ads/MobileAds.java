/* Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here): an ad
 * service is not rebuilt. It loads a blank ad after the main thread idles, or none when
 * StandInAdNetwork.fill is false, and "showing" one reports shown and dismissed. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandInAdNetwork.MAIN.post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }
}
