/*
 * When a FadeText animation ends, starts the next activity and finishes the splash activity.
 */
package app.enhance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;

import com.caldetro.photoenhancer.AdsActivity;
import com.caldetro.photoenhancer.SplashActivity;
import com.caldetro.photoenhancer.WebMainActivity;

public final class SplashAnimatorListener extends AnimatorListenerAdapter {
    public final FadeText text;

    public SplashAnimatorListener(FadeText text) {
        this.text = text;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Does nothing unless a listener is set; that listener must be a SplashActivity, because
        // it is cast to one.
        if (text.listener != null) {
            SplashActivity activity = (SplashActivity) text.listener;
            // A true global_billing_lock_bool in the private preferences opens WebMainActivity;
            // false, or a missing value, opens AdsActivity.
            Intent intent = activity.getSharedPreferences("MainSharedPrefsForBillingData",
                    Context.MODE_PRIVATE).getBoolean("global_billing_lock_bool", false) ?
                    new Intent(activity, WebMainActivity.class) :
                    new Intent(activity, AdsActivity.class);
            activity.startActivity(intent);
            // finish removes the splash activity from the back stack, so back navigation does not
            // return to it.
            activity.finish();
        }
    }
}
