/*
 * A purchase screen that plays a looping background video, shows a price cached in preferences and
 * drives an in-app purchase through a BillingClient. onCreate wires the views, then builds the
 * client with PurchaseUpdateHandler as its purchase listener and connects it. The restore and
 * continue buttons each open another connection with RestorePurchasesListener. handlePurchase
 * turns a purchase result into the stored flag global_billing_lock_bool, logs a one-time analytics
 * purchase event, acknowledges an unacknowledged purchase and closes the screen. The preference
 * files PricePrefs and MainSharedPrefsForBillingData, together with the default preferences, are
 * the state it reads and writes.
 */
package com.caldetro.inApp;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.caldetro.photoenhancer.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.enhance.LoadingDialog;

import app.purchase.BillingConnectListener;
import app.purchase.LoopingPlayerListener;
import app.purchase.PurchaseUpdateHandler;
import app.purchase.RestorePurchasesListener;

public class InAppActivity extends AppCompatActivity {

    public static String formattedPrice;

    public TextView titleView, restorePurchaseView, priceView;
    public VideoView videoView;
    public ConstraintLayout closeButtonLayout;
    public ImageView continueButton;
    public AlertDialog progressDialog;
    /**
     * billingPrefs holds the flag global_billing_lock_bool; pricePrefs is read for inAppPriceBool
     * and inAppPriceString, which gate and supply both the shown price and the logged price.
     */
    public SharedPreferences billingPrefs, pricePrefs;
    public FirebaseAnalytics mFirebaseAnalyticsInApp;
    // In App Billing //
    public BillingClient billingClient;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);


        pricePrefs = getSharedPreferences("PricePrefs", MODE_PRIVATE);

        progressDialog = LoadingDialog.create(this);
        // The loading dialog stays up until the delayed task below dismisses it two seconds later.
        progressDialog.show();


        videoView = findViewById(R.id.videoView);
        titleView = findViewById(R.id.tv_title);
        // A vertical gradient spanning one text height is set on the title's paint, so the letters
        // themselves are coloured from top to bottom.
        Shader shader = new LinearGradient(0, 0, 0, titleView.getTextSize(),
                new int[]{
                        Color.parseColor("#7776ff"),
                        Color.parseColor("#ae2cf1")
                }, null, Shader.TileMode.CLAMP);
        titleView.getPaint().setShader(shader);

        // Plays the bundled raw resource through LoopingPlayerListener, with no media controls
        // attached.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.inapp_video);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new LoopingPlayerListener());
        videoView.setMediaController(null);

        // FireBase Event //
        mFirebaseAnalyticsInApp = FirebaseAnalytics.getInstance(this);
        // FireBase Event //

        closeButtonLayout = findViewById(R.id.cross_btn_enh);
        restorePurchaseView = findViewById(R.id.restorePurchaseTxt);
        continueButton = findViewById(R.id.iv_continue);
        priceView = findViewById(R.id.tv_price);

        billingPrefs = getSharedPreferences("MainSharedPrefsForBillingData", MODE_PRIVATE);
        // Close Activity
        closeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        restorePurchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingClient.startConnection(new RestorePurchasesListener(InAppActivity.this));
            }
        });

        // Open Payment
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                progressDialog.show();


                billingClient.startConnection(new RestorePurchasesListener(InAppActivity.this));


            }
        });

        ///////////////////////// In - App Billing //////////////////////

        PurchaseUpdateHandler listener = new PurchaseUpdateHandler(InAppActivity.this);
        // enablePendingPurchases lets purchases arrive in the PENDING state, which handlePurchase
        // handles separately; purchase updates go to PurchaseUpdateHandler.
        billingClient = BillingClient.newBuilder(InAppActivity.this).setListener(listener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingConnectListener(this));

        // The Handler runs the task on the thread that created it, here the main thread, two
        // seconds after onCreate; the price label changes only when inAppPriceBool is true and a
        // price string exists, and otherwise it keeps its layout text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.start();
                progressDialog.dismiss();

                if (pricePrefs.getBoolean("inAppPriceBool", false)) {
                    if (pricePrefs.getString("inAppPriceString", null) != null) {
                        priceView.setText(pricePrefs.getString("inAppPriceString", "N.A."));
                    }
                }
            }
        }, 2000);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts playback again each time the screen returns to the foreground.
        videoView.start();
    }

    /**
     *
     * After Purchasing Item
     *
     */

    public final void handlePurchase(Purchase purchase) {

        // Only the PURCHASED state grants access and sets the lock flag to true; PENDING,
        // UNSPECIFIED_STATE and any other state set it to false and show a toast without closing
        // the screen.
        boolean isAck = purchase.isAcknowledged();
        int getPurchaseState = purchase.getPurchaseState();

        if (getPurchaseState == Purchase.PurchaseState.PURCHASED) {


            /////////////////////// Set Billing Lock ///////////////////////


            SharedPreferences.Editor billingEditor = billingPrefs.edit();
            // apply writes to disk in the background, but readers of billingPrefs see the new
            // value at once.
            billingEditor.putBoolean("global_billing_lock_bool", true);
            billingEditor.apply();

            /////////////////////// Set Billing Lock ///////////////////////

            SharedPreferences appsharedPreferences = PreferenceManager.getDefaultSharedPreferences(InAppActivity.this);
            SharedPreferences.Editor appeditor = appsharedPreferences.edit();

            // isFirstTime defaults to true, so the event is logged for the first purchase handled
            // while a cached price exists, and never again once the flag is cleared below.
            Boolean isFirstTimeChecked = appsharedPreferences.getBoolean("isFirstTime", true);

            // FireBase Event //

            if (isFirstTimeChecked && pricePrefs.getBoolean("inAppPriceBool", false)) {

                if (pricePrefs.getString("inAppPriceString", null) != null) {

                    String price = pricePrefs.getString("inAppPriceString", "0");

                    double inAppPriceInDouble = 0;

                    try {
                        // Strips every character except digits and dots before parsing, so "$4.99"
                        // gives 4.99 and "1,299.00" gives 1299.0; a string with no digits becomes
                        // empty, parsing throws, and the value stays 0.
                        inAppPriceInDouble = Double.parseDouble(price.replaceAll("[^\\d.]", ""));

                    } catch (Exception exception) {
                        System.out.println("Exception---------------> " + exception);
                    }

                    String orderId = purchase.getOrderId();
                    // An empty order id is sent as null rather than as an empty string.
                    if(TextUtils.isEmpty(orderId))   orderId = null;

                    Bundle params = new Bundle();
                    params.putString("item_id", orderId);
                    params.putString("item_name", "Enhance_In_App_Purchase");
                    params.putString("currency", "USD");
                    params.putDouble("value", inAppPriceInDouble);
                    mFirebaseAnalyticsInApp.logEvent("purchase", params);


                    appeditor.putBoolean("isFirstTime", false);
                    // commit writes synchronously before handlePurchase continues.
                    appeditor.commit();

                }

            }

            // FireBase Event //


            //////// Acknowledge The Purchase ///////

            isAck = purchase.isAcknowledged();

            // Only purchases not yet acknowledged are sent; a missing token stops handlePurchase
            // with an exception before the request is built, after the lock flag and the analytics
            // event have already been written.
            if (!isAck) {
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgePurchaseParams purchaseTokenParamsAcknowledge = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

                AcknowledgePurchaseResponseListener singleton = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        int responseCode = billingResult.getResponseCode();

                        // Response code 0 is BillingResponseCode.OK; any other code counts as not
                        // acknowledged.
                        if (responseCode == 0) {
                            Toast.makeText(InAppActivity.this, "Purchase Acknowledged..", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InAppActivity.this, "Purchase is not Acknowledged..", Toast.LENGTH_SHORT).show();
                        }

                    }
                };

                // Acknowledgement is asynchronous: finish runs without waiting, and the toast
                // shows when the response arrives.
                billingClient.acknowledgePurchase(purchaseTokenParamsAcknowledge, singleton);


            }

            //////// Acknowledge The Purchase ///////

            finish();
        } else if (getPurchaseState == Purchase.PurchaseState.PENDING) {

            SharedPreferences.Editor billingEditor = billingPrefs.edit();
            billingEditor.putBoolean("global_billing_lock_bool", false);
            billingEditor.apply();


            Toast.makeText(this, "Purchase Pending...", Toast.LENGTH_SHORT).show();
        } else if (getPurchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {

            SharedPreferences.Editor billingEditor = billingPrefs.edit();
            billingEditor.putBoolean("global_billing_lock_bool", false);
            billingEditor.apply();


            Toast.makeText(this, "Purchase Unspecified...", Toast.LENGTH_SHORT).show();
        } else {

            SharedPreferences.Editor billingEditor = billingPrefs.edit();
            billingEditor.putBoolean("global_billing_lock_bool", false);
            billingEditor.apply();


            Toast.makeText(this, "Purchase Failed...", Toast.LENGTH_SHORT).show();
        }


    }

}
