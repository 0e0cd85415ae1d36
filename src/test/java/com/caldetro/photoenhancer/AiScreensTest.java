/*
 * Runs the AI Enhance and AI Colorize screens under Robolectric against a local HTTP server from
 * ModelServer, bound to a free port that links writes into the shared preferences where the model
 * links are kept. Before each test a 1000x600 gradient photo is placed in
 * WebMainActivity.copiedBitmap and ImageHolder.currentImage. A screen is reached either through
 * home's tile and pick flow (fromTile) or opened directly, and await pumps the main looper until
 * the asynchronous reply lands. Flags written by gate decide whether an ad or in-app dialog comes
 * before the request. The server is stopped after every test, so a test that stops it early starts
 * a new one before it ends.
 */
package com.caldetro.photoenhancer;

import static com.caldetro.photoenhancer.EnhanceScreensTest.await;
import static com.caldetro.photoenhancer.EnhanceScreensTest.fromTile;
import static com.caldetro.photoenhancer.EnhanceScreensTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;

import com.bramerel.basic.BasicActivity;
import com.caldetro.inApp.InAppActivity;
import com.google.android.gms.ads.StandInAdNetwork;
import com.sun.net.httpserver.HttpServer;

import imaging.ImageHolder;

import java.io.File;

import modelserver.ModelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** AI Enhance and AI Colorize, opened as home opens them after a pick, against the model server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiScreensTest {
    /**
     * Per-test server; port 0 lets the system pick the port, which links reads back.
     */
    HttpServer server;
    Bitmap photo;

    @Before
    public void pickAndServe() throws Exception {
        server = ModelServer.start(0);
        links("new_enhancer", "colorization");
        int[] px = new int[1000 * 600];
        // A smooth gradient: red climbs 0..249 along x (i % 1000 / 4), blue 0..199 down the 600
        // rows (row / 3), green stays 90.
        for (int i = 0; i < px.length; i++) px[i] = Color.rgb(i % 1000 / 4, 90, (i / 1000) / 3);
        photo = Bitmap.createBitmap(px, 1000, 600, Bitmap.Config.ARGB_8888);
        // A mutable copy goes to home's static, while currentImage keeps the original object.
        WebMainActivity.copiedBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        ImageHolder.currentImage = photo;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** What the credentials fetch stores: the model links, here on this machine. */
    void links(String enhance, String colorize) {
        // The base is the loopback address plus the bound port; each link appends its path and a
        // trailing slash.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // commit() writes synchronously, so a screen opened right after already sees the links.
        prefs("MainSharedPrefsForApiData").edit().putString("locked_string_Waifu2x_ApiLink", base + enhance + "/")
                .putString("locked_string_Colorization_ApiLink", base + colorize + "/").commit();
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * gate(true, false) is the setting under which the tests see the pre-request dialog; with
     * premium true the screen starts its request at once.
     */
    static void gate(boolean abTest, boolean premium) {
        prefs("FirebaseInAppABTesting").edit().putBoolean("ab_test_inApp_boolean", abTest).commit();
        prefs("MainSharedPrefsForBillingData").edit().putBoolean("global_billing_lock_bool", premium).commit();
    }

    static File[] uploads() {
        // listFiles returns null when the folder is absent; that becomes an empty array so a
        // zero-files assert holds either way.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEnhancer").listFiles();
        return files == null ? new File[0] : files;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertCompareIn(AI_Enhance screen, int container) {
        // Only checks that the container's fragment hosts a ComposeView; unlike
        // EnhanceScreensTest.assertCompare it looks at no pixels.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(container).getView() instanceof ComposeView);
    }

    @Test
    public void aiEnhanceUpscalesShowsCompareGradesAndOpensEditor() throws Exception {
        AI_Enhance a = fromTile(AI_Enhance.class, R.id.iv_AI_enhance, photo);
        await(() -> a.baseBitmap != null);
        // shrunk to 750 px on the longer side, upscaled 2x by the model
        assertEquals(1500, a.baseBitmap.getWidth());
        // The height follows the same scale: 600 × 750 / 1000 = 450, doubled to 900.
        assertEquals(900, a.baseBitmap.getHeight());
        assertFalse(a.loadingDialog.isShowing());
        // The reply is shown without any file being written to the folder uploads() lists.
        assertEquals(0, uploads().length);
        assertEquals(1500, AI_Enhance.currentBitmap.getWidth());
        await(() -> a.getSupportFragmentManager().findFragmentById(R.id.composeContainer) != null);
        assertCompareIn(a, R.id.composeContainer);

        // The 2x choice shows something other than the base result; 1x puts back an image equal to
        // baseBitmap.
        a.radio2xButton.performClick();
        assertFalse(ImageHolder.currentImage.sameAs(a.baseBitmap));
        a.radio1xButton.performClick();
        assertTrue(ImageHolder.currentImage.sameAs(a.baseBitmap));

        // Apply opens the BasicActivity editor and closes this screen.
        a.applyImageView.performClick();
        assertEquals(BasicActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aiColorizeTintsFromGreyAndOpensEditor() throws Exception {
        AI_Colorize c = fromTile(AI_Colorize.class, R.id.iv_AI_colorise, photo);
        await(() -> c.colorizedBitmap != null);
        // Colorize keeps the 750 px width, with no upscale.
        assertEquals(750, c.colorizedBitmap.getWidth());
        int p = c.colorizedBitmap.getPixel(10, 10);
        // At (10, 10) the returned pixel must have red above green above blue.
        assertTrue(Color.red(p) > Color.green(p) && Color.green(p) > Color.blue(p));
        // The colorize result is also expected in the static AI_Enhance.currentBitmap, at 750 wide
        // rather than the 1500 an enhance would leave.
        assertEquals(750, AI_Enhance.currentBitmap.getWidth());
        await(() -> c.getSupportFragmentManager().findFragmentById(R.id.composeContainers) != null);
        assertEquals(0, uploads().length);
        c.applyImageView.performClick();
        assertEquals(BasicActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void gateShowsDialogRewardedAdThenRequestRemoveAdsAndClose() throws Exception {
        gate(true, false);
        AI_Enhance a = open(AI_Enhance.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // While the gate dialog is up no request has started, so no loading dialog exists yet.
        assertNull(a.loadingDialog);
        await(() -> a.rewardedAd != null);
        // The watch-ad click is made only after rewardedAd has loaded; it must lead to the request
        // and close the dialog.
        dialog.findViewById(R.id.watchAdView).performClick();
        await(() -> a.baseBitmap != null);
        assertFalse(dialog.isShowing());

        AI_Enhance b = open(AI_Enhance.class);
        AlertDialog inApp = ShadowAlertDialog.getLatestAlertDialog();
        // removeAds starts InAppActivity; the cross then sends home with CLEAR_TOP set and
        // dismisses the dialog.
        inApp.findViewById(R.id.removeAds).performClick();
        assertEquals(InAppActivity.class.getName(), next(b).getComponent().getClassName());
        inApp.findViewById(R.id.cross_btn).performClick();
        Intent home = next(b);
        assertEquals(WebMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(inApp.isShowing());
    }

    @Test
    public void gateInterstitialOnlyStillSendsRequestAndPremiumSkipsGate() throws Exception {
        gate(true, false);
        AI_Colorize c = open(AI_Colorize.class);
        await(() -> c.interstitialAd != null && c.rewardedAd != null);
        // With the loaded rewarded ad dropped and fill turned off, the click must still send the
        // request; fill is restored right away so later loads in this test get ads.
        c.rewardedAd = null;
        StandInAdNetwork.fill = false;
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.watchAdView).performClick();
        StandInAdNetwork.fill = true;
        await(() -> c.colorizedBitmap != null);

        gate(true, true);
        AI_Colorize premium = open(AI_Colorize.class);
        // A premium user gets the loading dialog on opening, with no gate in front.
        assertNotNull(premium.loadingDialog);
        await(() -> premium.colorizedBitmap != null);
    }

    @Test
    public void serverErrorAndNetworkFailureToastAndGoHome() throws Exception {
        // No handler is registered at the path missing, so the server answers 404; the screen must
        // toast, route home, close its loading dialog and write no file.
        links("missing", "colorization");
        AI_Enhance a = open(AI_Enhance.class);
        await(() -> "Server Response failed! Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WebMainActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(0, uploads().length);

        // A stopped server makes the connection itself fail; a new one is started at the end so
        // the @After stop has a server to stop.
        server.stop(0);
        ShadowToast.reset();
        AI_Colorize c = open(AI_Colorize.class);
        await(() -> "Server Response failed! Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WebMainActivity.class.getName(), next(c).getComponent().getClassName());
        server = ModelServer.start(0);
    }

    @Test
    public void replyWithoutAnImageToastsAndGoesHome() throws Exception {
        // A 200 reply whose two-byte body is text, not an image; both screens must treat it like a
        // failure.
        server.createContext("/text/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        links("text", "text");
        AI_Enhance a = open(AI_Enhance.class);
        await(() -> "Server Response failed! Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(WebMainActivity.class.getName(), next(a).getComponent().getClassName());

        ShadowToast.reset();
        AI_Colorize c = open(AI_Colorize.class);
        await(() -> "Server Response failed! Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.loadingDialog.isShowing());
        assertEquals(WebMainActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void offlineShowsSnackbarWhoseRetryResends() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before Retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen shows no loading dialog but a Snackbar whose action
        // reads Retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        AI_Enhance a = open(AI_Enhance.class);
        assertFalse(a.loadingDialog.isShowing());
        View retry = a.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Retry", ((android.widget.TextView) retry).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, Retry must send the request and a result must arrive.
        retry.performClick();
        await(() -> a.baseBitmap != null);
    }
}
