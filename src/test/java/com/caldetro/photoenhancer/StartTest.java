/*
 * Checks where the splash screen leads, depending on the billing lock flag stored before it
 * starts. Remote config values are passed as system properties and cleared after every test so
 * they cannot reach the next one. The premium path must go straight home and store both A/B flags
 * in their own preference files. The other path must pass through the ad screen and reach a home
 * screen that shows its menu and enhance tile.
 */
package com.caldetro.photoenhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void clearRemoteValues() {
        System.clearProperty("firebase.remoteconfig.In_App_Purchase_PhotoEnhancer");
        System.clearProperty("firebase.remoteconfig.PhotoEnhancer_SaveFeature_PicsArtStyle_Testing");
    }

    /** Runs the splash until its text animation ends and returns where it went. */
    private Intent leaveSplash(boolean premium) {
        // commit() writes synchronously, so the flag is already stored when the splash is built
        // and reads it.
        prefs("MainSharedPrefsForBillingData").edit().putBoolean("global_billing_lock_bool", premium).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void premiumUserGoesStraightHomeAndTheAbFlagsAreStored() {
        System.setProperty("firebase.remoteconfig.In_App_Purchase_PhotoEnhancer", "true");
        System.setProperty("firebase.remoteconfig.PhotoEnhancer_SaveFeature_PicsArtStyle_Testing", "true");
        Intent next = leaveSplash(true);
        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs("FirebaseInAppABTesting").getBoolean("ab_test_inApp_boolean", false));
        assertTrue(prefs("FirebaseNewSaveTesting").getBoolean("ab_test_newSave_boolean", false));
    }

    @Test
    public void otherUsersSeeTheAppOpenAdThenHome() {
        Intent next = leaveSplash(false);
        assertEquals(AdsActivity.class.getName(), next.getComponent().getClassName());
        // AdsActivity is built with the very intent the splash sent, so any extras it carries
        // reach the ad screen.
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // idle() lets the ad load complete first; adLoaded is static and records that load.
        assertTrue(AdsActivity.adLoaded);
        assertTrue(ads.isFinishing());
        Intent home = shadowOf(ads).getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), home.getComponent().getClassName());
        WebMainActivity web = Robolectric.buildActivity(WebMainActivity.class, home).setup().get();
        // isShown is true only when the tile and every one of its ancestors are visible.
        assertTrue(web.findViewById(R.id.nav_view) != null && web.findViewById(R.id.iv_enhance).isShown());
    }
}
