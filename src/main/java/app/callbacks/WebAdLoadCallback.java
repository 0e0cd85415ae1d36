package app.callbacks;

import android.util.Log;

import adcore.AdLoadFailure;

import com.caldetro.photoenhancer.WebMainActivity;

import interstitial.InterstitialHandle;
import interstitial.InterstitialLoadCallback;

/**
 * Keeps the loaded interstitial on the activity and attaches its content callback.
 */
public final class WebAdLoadCallback extends InterstitialLoadCallback {

    public final WebMainActivity activity;

    public WebAdLoadCallback(WebMainActivity webMainActivity) {
        this.activity = webMainActivity;
    }

    @Override
    public final void onLoadFailed(AdLoadFailure loadAdError) {
        Log.i("TAG",loadAdError.message);
        // A null handle tells the activity to go on without showing an ad.
        activity.interstitialAd = null;
        // The formatted text is built but never used.
        String format = String.format("domain: %s, code: %d, message: %s", loadAdError.domain, Integer.valueOf(loadAdError.code), loadAdError.message);

    }

    @Override
    public final void onLoaded(Object obj) {
        InterstitialHandle interstitialAd = (InterstitialHandle) obj;
        this.activity.interstitialAd = interstitialAd;
        Log.i("TAG", "onAdLoaded");
        // The content callback has to be attached before the ad is shown, or dismissal will not
        // open the gallery.
        interstitialAd.setContentCallback(new InterstitialAdCallback(this));
    }
}
