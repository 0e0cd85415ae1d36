package app.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import android.util.Log;

import com.caldetro.photoenhancer.AI_Enhance;

/**
 * Callback for the rewarded ad on the enhance screen.
 */
public final class EnhanceAdCallback extends FullScreenContentCallback {
    public final AI_Enhance enhance;

    public EnhanceAdCallback(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("ContentValues", "Ad dismissed fullscreen content.");
        // A rewarded ad shows only once, so after dismissal the handle is cleared and a new one is
        // loaded.
        enhance.rewardedAd = null;
        enhance.inAppDialog.dismiss();
        enhance.loadRewardedAd();
    }

    @Override
    public final void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d("ContentValues", "Ad was clicked.");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.e("ContentValues", "Ad failed to show fullscreen content.");
        // No reload happens here, so rewardedAd stays null until something else loads one.
        enhance.rewardedAd = null;
    }

    @Override
    public final void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d("ContentValues", "Ad recorded an impression.");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("ContentValues", "Ad showed fullscreen content.");
    }
}
