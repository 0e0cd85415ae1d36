/*
 * Full-screen callback for the interstitial that WebAdLoadCallback loads for WebMainActivity; it
 * reaches the activity through that loader's activity field.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAdCallback extends FullScreenContentCallback {

    public final WebAdLoadCallback owner;

    public InterstitialAdCallback(WebAdLoadCallback webAdLoadCallback) {
        this.owner = webAdLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The gallery opens only after the ad is dismissed, and the next interstitial is requested
        // right after.
        owner.activity.openGallery();
        owner.activity.loadInterstitialAd();
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // On a failed show the stored ad is dropped and the gallery is not opened here.
        owner.activity.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}

// Callback triggered after ad is dismissed to open gallery and reload ads
