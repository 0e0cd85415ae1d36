/*
 * Handles the tap on the colorize screen's ad option; every branch ends in
 * AI_Colorize.showAdAndProcess.
 */
package app.callbacks;

import android.view.View;

import com.caldetro.photoenhancer.AI_Colorize;

public final class ColorizeAdClickListener implements View.OnClickListener{

    public final  AI_Colorize colorize;

    public ColorizeAdClickListener(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public void onClick(View v) {
        if (colorize.rewardedAd != null) {
            AI_Colorize.showAdAndProcess(colorize);
        }else {
            // With no rewarded ad ready, a new one is requested first; if no interstitial is ready
            // either, one is requested after the show call.
            colorize.loadRewardedAd();
            if (colorize.interstitialAd != null) {
                AI_Colorize.showAdAndProcess(colorize);
            }else {
                AI_Colorize.showAdAndProcess(colorize);
                colorize.loadInterstitialAd();
            }
        }
    }
}
