/*
 * Shows the ad layout and starts an app-open ad load with showRequested set, then waits for
 * AppOpenManager to call back. A failed ad and a closed ad both lead to WebMainActivity. finish
 * removes this screen, so back doesn't return to it.
 */
package com.caldetro.photoenhancer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app-open ad to users without premium, then opens the home screen.
 */
public class AdsActivity extends AppCompatActivity implements AppOpenManager.AdListener {
    public static boolean adLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        AppOpenManager appOpenManager = new AppOpenManager(this, this);
        // Set before loadAd, so the flag is already in place when the load callback runs.
        appOpenManager.showRequested = true;
        appOpenManager.loadAd();
    }

    @Override
    public void onAdFailed() {
        openHome();
    }

    @Override
    public void onAdClosed() {
        openHome();
    }

    private void openHome() {
        startActivity(new Intent(this, WebMainActivity.class));
        finish();
    }
}
