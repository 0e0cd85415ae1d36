/* Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here): an ad
 * service is not rebuilt. It loads a blank ad after the main thread idles, or none when
 * StandInAdNetwork.fill is false, and "showing" one reports shown and dismissed. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAdNetwork;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandInAdNetwork.answer(adUnitId, callback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The user watches the ad to its end, earns the reward, then closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Always type "reward", amount 1; AdMob gives the type and amount set for the ad unit.
        StandInAdNetwork.MAIN.post(() -> listener.onUserEarnedReward(new RewardItem() {
            @Override
            public String getType() {
                return "reward";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        }));
        StandInAdNetwork.MAIN.post(() -> StandInAdNetwork.show(callback));
    }
}
