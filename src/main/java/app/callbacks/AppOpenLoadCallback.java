/*
 * Receives the outcome of an app-open ad request and records it on the manager and in the shared
 * static AdsActivity.adLoaded flag.
 */
package app.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.caldetro.photoenhancer.AdsActivity;
import com.caldetro.photoenhancer.AppOpenManager;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final  AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // The flag is cleared before the manager's listener is told, so the listener already sees
        // adLoaded false.
        AdsActivity.adLoaded = false;
        manager.adListener.onAdFailed();
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = ad;
        // Load moment in epoch milliseconds, stored with the ad on the manager.
        manager.loadTime = new Date().getTime();
        // The ad shows at once only when a show was already requested and is allowed; otherwise it
        // stays on the manager.
        if (manager.showRequested && manager.canShowAd) {
            manager.showAd();
        }
        AdsActivity.adLoaded = true;
    }
}
