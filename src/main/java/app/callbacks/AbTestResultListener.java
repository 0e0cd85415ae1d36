/*
 * Copies two remote-config A/B flags into local preferences once the completed task reports
 * success, so later screens can read them without waiting on the network. Each flag goes to its
 * own preferences object on the splash activity.
 */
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
        // A failed task writes nothing, so the stored flags keep any earlier value; apply() saves
        // in the background rather than before this returns.
        if (completedTask.isSuccessful()) {
            SplashActivity splashActivity = this.activity;
            boolean inAppTest = splashActivity.remoteConfig.getBoolean("In_App_Purchase_PhotoEnhancer");
            SharedPreferences.Editor inAppEditor = splashActivity.inAppAbTestPrefs.edit();
            inAppEditor.putBoolean("ab_test_inApp_boolean", inAppTest);
            inAppEditor.apply();

            boolean newSaveTest = splashActivity.remoteConfig.getBoolean("PhotoEnhancer_SaveFeature_PicsArtStyle_Testing");
            SharedPreferences.Editor saveEditor = splashActivity.saveAbTestPrefs.edit();
            saveEditor.putBoolean("ab_test_newSave_boolean", newSaveTest);
            saveEditor.apply();
        }
    }
}
