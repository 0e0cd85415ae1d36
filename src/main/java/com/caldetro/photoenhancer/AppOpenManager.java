/*
 * loadAd requests an app-open ad with the unit id from the appOpenAds string and passes this
 * manager to AppOpenLoadCallback. showAd needs appOpenAd to be already set. It clears canShowAd,
 * attaches a content callback and shows the ad over activity. Dismissal and failure to show both
 * drop the ad, and each tells the listener through its own method.
 */
package com.caldetro.photoenhancer;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.callbacks.AppOpenLoadCallback;

/**
 * Loads the app-open ad and shows it over the given activity, telling the listener when the user
 * can go on.
 */
public class AppOpenManager {
    public final Activity activity;
    public final AdListener adListener;
    public AppOpenAd appOpenAd;
    public long loadTime;
    public boolean showRequested;
    /**
     * Starts true and is cleared by showAd, so it tells whether this manager has begun showing an
     * ad.
     */
    public boolean canShowAd = true;

    public AppOpenManager(Activity activity, AdListener adListener) {
        this.activity = activity;
        this.adListener = adListener;
    }

    public void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, activity.getString(R.string.appOpenAds), request, new AppOpenLoadCallback(this));
    }

    /**
     * Precondition: appOpenAd is non-null. The callback is attached before show, so a dismissal or
     * failure right after showing still reaches the listener.
     */
    public void showAd() {
        canShowAd = false;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown only once, so the reference is dropped; calling showAd
                // again needs a new load first.
                appOpenAd = null;
                adListener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                adListener.onAdFailed();
            }
        });
        appOpenAd.show(activity);
    }

    public interface AdListener {
        void onAdFailed();

        void onAdClosed();
    }
}
