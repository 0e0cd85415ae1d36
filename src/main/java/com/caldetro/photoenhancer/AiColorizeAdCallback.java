/*
 * Handles full-screen ad events for an AiColorizeAdHost. When the ad closes it dismisses the host
 * owner's inAppDialog and requests a new interstitial. When the ad fails to show it drops the
 * owner's ad and then requests a new one.
 */
package com.caldetro.photoenhancer;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

   public final class AiColorizeAdCallback extends FullScreenContentCallback {
        public final AiColorizeAdHost host;

       public AiColorizeAdCallback(AiColorizeAdHost adHost) {
            super();
            this.host = adHost;
        }

       @Override
       public final void onAdDismissedFullScreenContent() {
           // inAppDialog is dismissed with no null check, so it must be set whenever this ad
           // closes.
           this.host.owner.inAppDialog.dismiss();
           this.host.owner.loadInterstitialAd();
       }

       @Override
        public final void onAdFailedToShowFullScreenContent(AdError adError) {
            host.owner.interstitialAd = null;
            host.owner.loadInterstitialAd();
            Log.d("TAG", "The ad failed to show.");
        }

       @Override
        public final void onAdShowedFullScreenContent() {
            Log.d("TAG", "The ad was shown.");
        }

   }
