package app.callbacks;

import android.content.SharedPreferences;

import com.caldetro.photoenhancer.SplashActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AbTestResultListener implements OnCompleteListener<Boolean> {

    public final SplashActivity activity;

    public AbTestResultListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<java.lang.Boolean> completedTask) {
        // On failure nothing is written, so the flags kept from earlier runs, or their defaults,
        // stay in force.
        if (completedTask.isSuccessful()) {
            SplashActivity splashActivity = this.activity;
            boolean z = splashActivity.remoteConfig.getBoolean("In_App_Purchase_PhotoEnhancer");
            SharedPreferences.Editor edit = splashActivity.inAppAbTestPrefs.edit();
            // The colorize and enhance screens read this key to decide whether to dismiss the
            // in-app dialog.
            edit.putBoolean("ab_test_inApp_boolean", z);
            edit.apply();

            boolean d = splashActivity.remoteConfig.getBoolean("PhotoEnhancer_SaveFeature_PicsArtStyle_Testing");
            SharedPreferences.Editor edit2 = splashActivity.saveAbTestPrefs.edit();
            edit2.putBoolean("ab_test_newSave_boolean", d);
            edit2.apply();
        }
    }
}
