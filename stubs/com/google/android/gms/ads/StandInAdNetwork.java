/* Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here): an ad
 * service is not rebuilt. It loads a blank ad after the main thread idles, or none when
 * StandInAdNetwork.fill is false, and "showing" one reports shown and dismissed. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's only switch: whether ad requests are filled. */
public final class StandInAdNetwork {
    public static boolean fill = true;

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Answers a load request on the main thread, as the SDK does. */
    public static <T> void answer(String adUnitId, AdLoadCallback<T> callback, T ad) {
        MAIN.post(() -> {
            if (fill && adUnitId != null && !adUnitId.isEmpty()) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", MobileAds.ERROR_DOMAIN));
            }
        });
    }

    /** Shows a full-screen ad: it is shown, then closed by the user. */
    public static void show(FullScreenContentCallback callback) {
        MAIN.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
