/*
 * Runs InAppActivity against a BillingClient whose static fields the tests fill. storeProducts
 * lists what the store offers, ownedPurchases what a restore query finds, and nextPurchase what
 * the purchase flow hands back. The tests check the loading dialog, price text, the premium flag
 * in shared preferences, toasts, logged purchase events and whether the activity finishes. Those
 * fields are static and outlive each test, so setUp empties them first.
 */
package com.caldetro.inApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import app.purchase.BillingConnectListener;
import app.purchase.PurchaseFlowHandler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bramerel.basic.BasicActivity;
import com.caldetro.photoenhancer.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The purchase screen against the billing stand-in, which is unpaid unless a test sets a purchase. */
@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BillingClient.storeProducts.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.nextPurchase = null;
    }

    private InAppActivity open() {
        InAppActivity a = Robolectric.buildActivity(InAppActivity.class, new Intent(app, InAppActivity.class)).setup().get();
        // Two seconds of main-looper time let loading finish, so the dialog is gone and the price
        // is set, as the first test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProductDetails product() {
        return new ProductDetails(BillingConnectListener.PRODUCT_ID, BillingClient.ProductType.INAPP, "$1.99");
    }

    private static Purchase purchase(int rawState, boolean acknowledged) throws JSONException {
        // Builds a purchase from JSON with an empty signature. rawState becomes purchaseState and
        // acknowledged its flag.
        return new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\",\"purchaseState\":" + rawState + ",\"acknowledged\":" + acknowledged + "}", "");
    }

    private boolean premium() {
        // Premium is a boolean in MainSharedPrefsForBillingData, false when never written.
        return app.getSharedPreferences("MainSharedPrefsForBillingData", Context.MODE_PRIVATE).getBoolean("global_billing_lock_bool", false);
    }

    @Test
    public void opensWithTheVideoAndLoadingDialogThenShowsTheStorePrice() {
        BillingClient.storeProducts.add(product());
        InAppActivity a = Robolectric.buildActivity(InAppActivity.class, new Intent(app, InAppActivity.class)).setup().get();
        // The activity is built without open()'s idle, so the loading dialog can be checked while
        // still showing.
        assertTrue(a.progressDialog.isShowing());
        assertEquals(2131755012, R.raw.inapp_video);
        // The URI is built from the package name and the raw resource id. The line before pins
        // that id so this string matches.
        assertEquals("android.resource://com.caldetro.photoenhancer/2131755012", shadowOf(a.videoView).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        // The prepared listener is called by hand with a fresh player and must turn looping on.
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertTrue(a.titleView.getPaint().getShader() instanceof LinearGradient);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.progressDialog.isShowing());
        assertEquals("$1.99", a.priceView.getText().toString());
        // The price is also cached under inAppPriceString in PricePrefs.
        assertEquals("$1.99", app.getSharedPreferences("PricePrefs", Context.MODE_PRIVATE).getString("inAppPriceString", null));
    }

    @Test
    public void noProductShowsNotAvailable() {
        assertEquals("N.A.", open().priceView.getText().toString());
    }

    @Test
    public void buyingUnpaidEndsCancelledAndUnlocksNothing() {
        BillingClient.storeProducts.add(product());
        InAppActivity a = open();
        // With nextPurchase null the flow ends without a purchase: dialog closed, no premium, and
        // the screen stays.
        a.continueButton.performClick();
        idle();
        assertFalse(a.progressDialog.isShowing());
        assertFalse(premium());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPurchaseUnlocksPremiumLogsOnceAcknowledgesAndCloses() throws JSONException {
        BillingClient.storeProducts.add(product());
        BillingClient.nextPurchase = purchase(0, false);
        // The A/B flag is written before the activity opens.
        app.getSharedPreferences("FirebaseInAppABTesting", Context.MODE_PRIVATE).edit().putBoolean("ab_test_inApp_boolean", true).commit();
        InAppActivity a = open();
        a.continueButton.performClick();
        idle();
        assertTrue(premium());
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.showedToast("Purchase Acknowledged.."));
        // acknowledged once: the owned-purchases query that follows finds it acknowledged
        assertEquals(1, ShadowToast.shownToastCount());
        // The flow's result and the owned-purchases query both hand the purchase in; one event.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("Logging event: purchase")
                && l.msg.contains("value=1.99") && l.msg.contains("item_id=GPA.1")).count());
        // Premium removes the editor's banner.
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, new Intent(app, BasicActivity.class)).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void restoreFindsTheOwnedPurchaseAlreadyAcknowledged() throws JSONException {
        BillingClient.storeProducts.add(product());
        BillingClient.ownedPurchases.add(purchase(0, true));
        InAppActivity a = open();
        a.restorePurchaseView.performClick();
        idle();
        assertTrue(premium());
        assertTrue(a.isFinishing());
        // The owned purchase is already acknowledged, so no acknowledge toast appears.
        assertFalse(ShadowToast.showedToast("Purchase Acknowledged.."));
    }

    @Test
    public void aPendingPurchaseClearsTheFlag() throws JSONException {
        // The flag starts true so the test shows a pending purchase (raw state 4) sets it back to
        // false.
        app.getSharedPreferences("MainSharedPrefsForBillingData", Context.MODE_PRIVATE).edit().putBoolean("global_billing_lock_bool", true).commit();
        BillingClient.storeProducts.add(product());
        BillingClient.nextPurchase = purchase(4, false);
        InAppActivity a = open();
        a.continueButton.performClick();
        idle();
        assertFalse(premium());
        assertTrue(ShadowToast.showedToast("Purchase Pending..."));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedLaunchSaysSo() {
        InAppActivity a = open();
        a.billingClient.endConnection();
        // After the connection ends, a product-details response with code 0 is handed straight to
        // a new PurchaseFlowHandler. It must end in the Failed toast with no premium.
        new PurchaseFlowHandler(a).onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(0).build(), Arrays.asList(product()));
        assertEquals("Failed.....", ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
    }

    @Test
    public void closeLeavesTheScreen() {
        InAppActivity a = open();
        // The close area finishes the activity without any billing step.
        a.closeButtonLayout.performClick();
        assertTrue(a.isFinishing());
    }
}
