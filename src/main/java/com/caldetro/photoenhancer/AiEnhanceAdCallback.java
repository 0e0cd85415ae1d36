/*
 * Mirrors the colorize callback for an AiEnhanceAdHost. Closing the ad dismisses the owner's
 * inAppDialog and loads a new interstitial, and a failure to show clears the owner's ad before
 * reloading.
 */
package com.caldetro.photoenhancer;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AiEnhanceAdCallback extends FullScreenContentCallback {
    public final AiEnhanceAdHost host;

    public AiEnhanceAdCallback(AiEnhanceAdHost adHost) {
        super();
        this.host = adHost;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.host.owner.inAppDialog.dismiss();
        this.host.owner.loadInterstitialAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clearing the field before the reload means the ad that failed is not shown again through
        // this reference.
        host.owner.interstitialAd = null;
        host.owner.loadInterstitialAd();
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }

}
