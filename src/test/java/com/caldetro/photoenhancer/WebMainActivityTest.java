/*
 * Exercises the home screen under Robolectric. It covers the once-per-process in-app screen, the
 * credentials fetch from a local HTTPS host, the ad gates before each tool tile, routing a picked
 * image to the tool's screen, the drawer, the rate link, repeated permission refusals and the
 * offline toast. Counters and flags on WebMainActivity, PermissionHelper and StandInAdNetwork are
 * static and outlive any one activity, so reset() restores them before every test. The helpers
 * launch the screen, drive the paused main looper and pop started intents past permission
 * requests, so each check sees the screen a tap really opened.
 */
package com.caldetro.photoenhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bramerel.basic.AutoEnhanceActivity;
import com.bramerel.basic.BasicActivity;
import com.caldetro.inApp.InAppActivity;
import com.caldetro.mywork.MyWorkActivity;
import com.caldetro.save.SmothenActivity;
import com.google.android.gms.ads.StandInAdNetwork;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.callbacks.PermissionHelper;
import confighost.CredentialsServer;
import imaging.ImageHolder;
import picker.ImagePickerActivity;

/** The home screen's jobs, from its start as SplashActivity/AdsActivity open it. */
@RunWith(RobolectricTestRunner.class)
public class WebMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // All five are static and keep their values across tests in one process, so every test
        // starts from these; the ad-count checks below assume adShowCount starts at 0.
        WebMainActivity.adShowCount = 0;
        WebMainActivity.inAppAllowed = true;
        WebMainActivity.packageMatched = false;
        PermissionHelper.requestCount = 0;
        StandInAdNetwork.fill = true;
    }

    private void grant() {
        // Without these grants, a tile tap asks for permissions instead of opening the gallery,
        // which is what thirdRefusalOpensThePermissionScreen relies on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private WebMainActivity launch() {
        // setup() runs create, start and resume, and the idle that follows runs work posted during
        // startup before the caller asserts.
        WebMainActivity home = Robolectric.buildActivity(WebMainActivity.class, new Intent(app, WebMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 tries, 50 ms of real time apart (about 10 seconds). Network replies arrive on
        // other threads in real time, so the test sleeps and then drains the main looper to
        // deliver what they post. The final assertion fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second of frames: the host draws no frames by itself, and the drawer slides as it is drawn. */
    private static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            screen.draw(canvas);
        }
    }

    /** The next screen started, past the permission requests. */
    private static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests are recorded as started activities with this action. They are
        // skipped, so the result is the first real screen, or null when only requests or nothing
        // were started.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The gallery request (the picker, request 2404) that the tap led to, or null if no screen opened. */
    private static Intent galleryRequest(Activity home) {
        // Started-for-result entries sit in their own queue. It is popped until the entry holding
        // this same Intent object (compared by reference) is reached, and that entry's request
        // code must be 2404. When next is null, nothing more is checked.
        Intent next = nextScreen(home);
        if (next != null) {
            assertEquals(ImagePickerActivity.class.getName(), next.getComponent().getClassName());
            IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            while (request.intent != next) request = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(2404, request.requestCode);
        }
        return next;
    }

    @Test
    public void inAppScreenOpensOncePerProcessWhenOnlineElseToast() {
        // With the A/B flag stored, the first launch opens InAppActivity and the second opens
        // nothing. inAppAllowed is then set back to true so the offline case runs with the screen
        // allowed.
        prefs("FirebaseInAppABTesting").edit().putBoolean("ab_test_inApp_boolean", true).commit();
        Intent first = shadowOf(launch()).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), first.getComponent().getClassName());
        assertNull(shadowOf(launch()).getNextStartedActivity());

        WebMainActivity.inAppAllowed = true;
        // With no active network, the launch opens no in-app screen and shows the no-internet
        // toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(shadowOf(launch()).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("No internet is available"));
    }

    @Test
    public void credentialsFetchStoresModelLinksForThisPackageAndAsksAgainOnABadAnswer() throws Exception {
        grant();
        File root = Files.createTempDirectory("confighost").toFile();
        File json = new File(root, "AIModel/IP_Key/credentials.json");
        HttpsServer server = CredentialsServer.start(root);
        try {
            // No file: the host answers 404, and the user is asked to try again.
            WebMainActivity failed = launch();
            // The reply comes back asynchronously, so the toast is awaited rather than checked at
            // once.
            await(() -> ShadowToast.showedToast("Please Try Again !"));
            assertTrue(failed.apiLinks.isEmpty());

            // An answer without the expected arrays: asked again, no crash.
            json.getParentFile().mkdirs();
            Files.write(json.toPath(), "{}".getBytes());
            // Clears the earlier toast so this await can only pass on a new one.
            ShadowToast.reset();
            WebMainActivity broken = launch();
            await(() -> ShadowToast.showedToast("Please Try Again !"));
            assertTrue(broken.apiLinks.isEmpty());

            // This app's package is the second of two entries, so the match flag can only be true
            // if the entries after the first are checked too.
            Files.write(json.toPath(), ("{\"data\":[{\"api_key\":\"Cre_Aws_Waifu2x_Model\",\"api_ip_link\":\"http://127.0.0.1:8081/new_enhancer/\"},"
                    + "{\"api_key\":\"Cre_Aws_Colorization_Model\",\"api_ip_link\":\"http://127.0.0.1:8082/colorization/\"}],"
                    + "\"android_package_name\":[{\"package_name\":\"other.app\"},{\"package_name\":\"com.caldetro.photoenhancer\"}]}").getBytes());
            WebMainActivity home = launch();
            SharedPreferences api = prefs("MainSharedPrefsForApiData");
            // Polls until the colorization link is stored; the other keys are read straight after,
            // so the app must have written them by then.
            await(() -> api.contains("locked_string_Colorization_ApiLink"));
            assertEquals(2, home.apiLinks.size());
            assertEquals(2, home.packageNames.size());
            assertTrue(api.getBoolean("locked_bool_isPackageMatched", false));
            assertTrue(api.getBoolean("locked_bool_is_Waifu2x_Available", false));
            assertEquals("http://127.0.0.1:8081/new_enhancer/", api.getString("locked_string_Waifu2x_ApiLink", null));
            assertEquals("http://127.0.0.1:8082/colorization/", api.getString("locked_string_Colorization_ApiLink", null));
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test.
            server.stop(0);
        }
    }

    @Test
    public void toolTilesPassTheAdGatesThenOpenTheGallery() {
        grant();
        WebMainActivity home = launch();
        assertNotNull(home.interstitialAd);

        // No A/B flag: an interstitial is shown, and closing it opens the gallery.
        tap(home, R.id.iv_enhance);
        // adShowCount counts every interstitial shown in the process, not per screen.
        assertEquals(1, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));

        // A/B flag on, billing lock off: tile gate A still shows the ad; the AI tile (gate B) does not.
        prefs("FirebaseInAppABTesting").edit().putBoolean("ab_test_inApp_boolean", true).commit();
        tap(home, R.id.iv_enhanceplus);
        assertEquals(2, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));
        tap(home, R.id.iv_AI_enhance);
        assertEquals(2, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));

        // A/B flag and billing lock on: no ad.
        prefs("MainSharedPrefsForBillingData").edit().putBoolean("global_billing_lock_bool", true).commit();
        tap(home, R.id.iv_smoothen);
        assertEquals(2, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));

        // Colorise shows the hint; tapping the hint goes on to the gallery and hides it.
        tap(home, R.id.iv_AI_colorise);
        assertNull(galleryRequest(home));
        assertEquals(View.VISIBLE, home.toastImage.getVisibility());
        tap(home, R.id.iv_toast);
        assertNotNull(galleryRequest(home));
        // INVISIBLE, unlike GONE, keeps the hint's layout space.
        assertEquals(View.INVISIBLE, home.toastImage.getVisibility());

        // Without the flag: the third ad is the last one, and an unfilled ad goes straight on.
        prefs("FirebaseInAppABTesting").edit().clear().commit();
        tap(home, R.id.iv_enhance);
        assertEquals(3, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));
        tap(home, R.id.iv_enhance);
        assertEquals(3, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));
        // The count is back at 0 but no ad is loaded, so the tap still opens the gallery and
        // counts no show.
        WebMainActivity.adShowCount = 0;
        home.interstitialAd = null;
        tap(home, R.id.iv_enhance);
        assertEquals(0, WebMainActivity.adShowCount);
        assertNotNull(galleryRequest(home));
    }

    @Test
    public void pickedImageGoesToTheSelectedTool() {
        grant();
        // At 3, every tile is past the ad limit seen in the previous test, so each tap goes
        // straight to the gallery.
        WebMainActivity.adShowCount = 3;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The resolver serves a 30x20 red PNG for the picked URI, and the supplier builds a new
        // stream on each open, so every tile's decode reads the whole image.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

        WebMainActivity home = launch();
        int[] tiles = {R.id.iv_enhance, R.id.iv_enhanceplus, R.id.iv_AI_enhance, R.id.iv_AI_colorise, R.id.iv_smoothen};
        Class<?>[] screens = {AutoEnhanceActivity.class, IntermediatePage_Enhance_plus.class, AI_Enhance.class, AI_Colorize.class, SmothenActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            if (tiles[i] == R.id.iv_AI_colorise) tap(home, R.id.iv_toast);
            Intent request = galleryRequest(home);
            // The picker is built from the very request intent and must ask the system gallery
            // with ACTION_PICK. It is then handed RESULT_OK with the picked URI, as if the user
            // chose it, which finishes it.
            ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
            IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
            shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertTrue(picker.isFinishing());
            // Cleared so the width check below proves the image was decoded again for this tile.
            ImageHolder.currentImage = null;
            // The picker's own result code and intent are handed to home under the original
            // request, as the framework does when the picker returns.
            shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals(screens[i].getName(), nextScreen(home).getComponent().getClassName());
            // The decoded image keeps width 30. copiedBitmap is a mutable copy with the same red
            // at (5, 5), SmothenActivity.sourceBitmap equals the current image, and
            // fromEnhancePlus is true only for the enhance-plus tile.
            assertEquals(30, ImageHolder.currentImage.getWidth());
            assertEquals(Color.rgb(200, 40, 40), WebMainActivity.copiedBitmap.getPixel(5, 5));
            assertTrue(WebMainActivity.copiedBitmap.isMutable());
            assertEquals(ImageHolder.currentImage, SmothenActivity.sourceBitmap);
            assertEquals(tiles[i] == R.id.iv_enhanceplus, BasicActivity.fromEnhancePlus);
        }
    }

    @Test
    public void galleryAnswerWithoutAnImageShowsTheToast() {
        grant();
        // Past the ad limit, so the tap goes straight to the picker.
        WebMainActivity.adShowCount = 3;
        WebMainActivity home = launch();
        tap(home, R.id.iv_smoothen);
        // RESULT_OK with no data intent must give the retry toast and open no tool screen.
        shadowOf(home).receiveResult(galleryRequest(home), Activity.RESULT_OK, null);
        assertTrue(ShadowToast.showedToast("Something went wrong ! Please select image again!"));
        assertNull(nextScreen(home));
    }

    @Test
    public void drawerOpensMyWorkAndBackClosesItFirst() {
        WebMainActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        tap(home, R.id.btn_menu);
        frames(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back while the drawer is open only closes it, and frames() lets the closing slide
        // finish.
        home.onBackPressed();
        frames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());

        tap(home, R.id.btn_menu);
        frames(home);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_my_work, 0);
        frames(home);
        assertEquals(MyWorkActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreElseTheWebPage() {
        WebMainActivity home = launch();
        // With checkActivities on, starting an intent that nothing resolves throws, so only
        // intents given a ResolveInfo can start.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.caldetro.photoenhancer"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("browser"));
        // Only the web page resolves so far, so the store intent cannot start and the tap falls
        // back to the web page.
        tap(home, R.id.iv_rateus);
        assertEquals(web.getData(), nextScreen(home).getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.caldetro.photoenhancer"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("store"));
        tap(home, R.id.iv_rateus);
        assertEquals(market.getData(), nextScreen(home).getData());
    }

    /**
     * Package and class names are enough for the shadow package manager to report the intent as
     * resolvable.
     */
    private static ResolveInfo resolveInfo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @Test
    public void thirdRefusalOpensThePermissionScreen() {
        // Nothing is granted here, so each tap asks for permissions; nextScreen skips those
        // requests, and after two taps no screen has opened.
        WebMainActivity home = launch();
        tap(home, R.id.iv_enhance);
        tap(home, R.id.iv_enhance);
        assertNull(nextScreen(home));
        tap(home, R.id.iv_enhance);
        Intent screen = nextScreen(home);
        assertEquals(PermissionActivity.class.getName(), screen.getComponent().getClassName());
        assertNull(nextScreen(home));

        // Refused three times: the allow button leads to the app's settings page.
        PermissionActivity settings = Robolectric.buildActivity(PermissionActivity.class, screen).setup().get();
        // The refusals counted during the three taps make the allow button show the settings label
        // from the start.
        assertEquals(settings.getString(R.string.settingallow), settings.binding.allowButton.getText().toString());
        settings.binding.allowButton.performClick();
        // Allow then opens the app-details settings for this package and finishes the screen.
        Intent details = nextScreen(settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.caldetro.photoenhancer", details.getData().toString());
        assertTrue(settings.isFinishing());

        // Fewer refusals: allow asks again; still refused, the button turns to settings; granted, the screen closes.
        PermissionHelper.requestCount = 0;
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, screen).setup().get();
        ask.binding.allowButton.performClick();
        // Still not granted: the click asks again and the screen stays open, now labelled with the
        // settings text.
        assertFalse(ask.isFinishing());
        assertEquals(ask.getString(R.string.settingallow), ask.binding.allowButton.getText().toString());
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, screen).setup().get();
        // Granted before the click, so the click reports RESULT_OK and finishes the screen.
        grant();
        granted.binding.allowButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());
        assertTrue(granted.isFinishing());

        PermissionActivity closed = Robolectric.buildActivity(PermissionActivity.class, screen).setup().get();
        closed.binding.closeButton.performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void connectivityLossIsToldToHome() {
        launch();
        // Drops the launch's toasts so only the broadcast can satisfy the check.
        ShadowToast.reset();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The offline state is set first, and idle() then delivers the broadcast to the home
        // screen's receiver on the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("No internet is available"));
    }
}
