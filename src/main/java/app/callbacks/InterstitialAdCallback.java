package app.callbacks;

import android.util.Log;

import com.caldetro.photoenhancer.WebMainActivity;

public final class InterstitialAdCallback extends androidx.fragment.app.u_2 {

    public final WebAdLoadCallback owner;

    public InterstitialAdCallback(WebAdLoadCallback webAdLoadCallback) {
        this.owner = webAdLoadCallback;
    }

    @Override
    public final void h() {
        // Opening the gallery waits until the ad is closed, and a new interstitial loads for next
        // time.
        int zero = WebMainActivity.ZERO;
        owner.activity.openGallery();
        owner.activity.loadInterstitialAd();
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public final void j() {
        // The handle is cleared so that callers see null and go on without an ad.
        owner.activity.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public final void l() {
        Log.d("TAG", "The ad was shown.");
    }
}

// Callback triggered after ad is dismissed to open gallery and reload ads
