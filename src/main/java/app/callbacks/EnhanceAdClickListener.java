package app.callbacks;

import android.view.View;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceAdClickListener implements View.OnClickListener  {

     public final  AI_Enhance enhance;

    public EnhanceAdClickListener(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public void onClick(View v) {

        // With no rewarded ad, a ready interstitial is shown instead, and the request follows it.
        if (enhance.rewardedAd == null) {
            enhance.loadRewardedAd();


            if (enhance.interstitialAd != null) {
                AI_Enhance.showAdAndEnhance(enhance);
                return;
            }
            enhance.loadInterstitialAd();
        }
        // Also reached with rewardedAd still null, once no interstitial was available.
        AI_Enhance.showAdAndEnhance(enhance);

    }
}
