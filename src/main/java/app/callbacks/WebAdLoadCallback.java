/*
 * Receives the result of an interstitial ad request for WebMainActivity and stores the ad, or
 * null, in the activity's interstitialAd field.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

import com.caldetro.photoenhancer.WebMainActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class WebAdLoadCallback extends InterstitialAdLoadCallback {

    public final WebMainActivity activity;

    public WebAdLoadCallback(WebMainActivity webMainActivity) {
        this.activity = webMainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG",loadAdError.getMessage());
        // A failed load leaves the activity's field null.
        activity.interstitialAd = null;

    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        Log.i("TAG", "onAdLoaded");
        // InterstitialAdCallback gets this loader, not the activity, and reaches the activity
        // through the activity field.
        interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
    }
}
