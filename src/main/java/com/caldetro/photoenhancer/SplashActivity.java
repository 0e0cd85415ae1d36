package com.caldetro.photoenhancer;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caldetro.FadeTextView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.callbacks.AbTestResultListener;
import app.enhance.AnimationListener;

/**
 * Launcher: fades the app name in while the A/B flags are fetched; when the animation ends the
 * app goes on to the ads screen, or straight home for premium users.
 */
public class SplashActivity extends AppCompatActivity implements AnimationListener {
    public FirebaseRemoteConfig remoteConfig;
    public SharedPreferences inAppAbTestPrefs;
    public SharedPreferences saveAbTestPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        inAppAbTestPrefs = getSharedPreferences("FirebaseInAppABTesting", MODE_PRIVATE);
        saveAbTestPrefs = getSharedPreferences("FirebaseNewSaveTesting", MODE_PRIVATE);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Bound to this activity, so the completion listener is removed when the activity stops
        // instead of firing on a stopped screen.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new AbTestResultListener(this));

        FadeTextView fadeTextView = findViewById(R.id.fadeTextView);
        // Attached before the text is set, so it is in place when the fade begins.
        fadeTextView.setAnimationListener(this);
        fadeTextView.setAnimatedText(getString(R.string.app_name));
    }
}
