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

import app.billing.error.BillingErrorFactory;

import com.android.billingclient.api.Purchase;
import com.caldetro.photoenhancer.R;
import com.google.android.gms.internal.measurement.k2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.AcknowledgeListener;
import app.billing.ActionRunnable;
import app.billing.BillingClientImpl;
import app.billing.BillingResultListener;
import app.billing.BillingTask;
import app.billing.PurchaseTokenParams;

import app.enhance.LoadingDialog;

import app.purchase.BillingConnectListener;
import app.purchase.LoopingPlayerListener;
import app.purchase.PurchaseUpdateHandler;
import app.purchase.RestorePurchasesListener;

public class InAppActivity extends AppCompatActivity {

    public static String billingTag;

    public TextView titleView, restorePurchaseView, priceView;
    public VideoView videoView;
    public ConstraintLayout closeButtonLayout;
    public ImageView continueButton;
    public AlertDialog progressDialog;
    public SharedPreferences billingPrefs, pricePrefs;
    public FirebaseAnalytics mFirebaseAnalyticsInApp;
    // In App Billing //
    public BillingClientImpl billingClient;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);


        pricePrefs = getSharedPreferences("PricePrefs", MODE_PRIVATE);

        progressDialog = LoadingDialog.create(this);
        progressDialog.show();


        videoView = findViewById(R.id.videoView);
        titleView = findViewById(R.id.tv_title);
        Shader shader = new LinearGradient(0, 0, 0, titleView.getTextSize(),
                new int[]{
                        Color.parseColor("#7776ff"),
                        Color.parseColor("#ae2cf1")
                }, null, Shader.TileMode.CLAMP);
        titleView.getPaint().setShader(shader);

        Uri video = Uri.parse("android.resource://" + getPackageName() + "/2131755012");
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
        billingClient = new BillingClientImpl(InAppActivity.this, listener);
        billingClient.startConnection(new BillingConnectListener(this));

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
        videoView.start();
    }

    /**
     *
     * After Purchasing Item
     *
     */

    public final void handlePurchase(Purchase purchase) {

        boolean isAck = purchase.c.optBoolean("acknowledged", true);
        // a raw purchase state of 4 marks a pending purchase
        int getPurchaseState = purchase.c.optInt("purchaseState", 1) != 4
                ? Purchase.PurchaseState.PURCHASED
                : Purchase.PurchaseState.PENDING;

        if (getPurchaseState == Purchase.PurchaseState.PURCHASED) {


            /////////////////////// Set Billing Lock ///////////////////////


            SharedPreferences.Editor billingEditor = billingPrefs.edit();
            billingEditor.putBoolean("global_billing_lock_bool", true);
            billingEditor.apply();

            /////////////////////// Set Billing Lock ///////////////////////

            SharedPreferences appsharedPreferences = PreferenceManager.getDefaultSharedPreferences(InAppActivity.this);
            SharedPreferences.Editor appeditor = appsharedPreferences.edit();

            Boolean isFirstTimeChecked = appsharedPreferences.getBoolean("isFirstTime", true);

            // FireBase Event //

            if (isFirstTimeChecked && pricePrefs.getBoolean("inAppPriceBool", false)) {

                if (pricePrefs.getString("inAppPriceString", null) != null) {

                    String price = pricePrefs.getString("inAppPriceString", "0");

                    double inAppPriceInDouble = 0;

                    try {
                        inAppPriceInDouble = Double.parseDouble(price.replaceAll("[^\\d.]", ""));

                    } catch (Exception exception) {
                        System.out.println("Exception---------------> " + exception);
                    }

                    String orderId = purchase.c.optString("orderId");
                    if(TextUtils.isEmpty(orderId))   orderId = null;

                    Bundle params = new Bundle();
                    params.putString("item_id", orderId);
                    params.putString("item_name", "Enhance_In_App_Purchase");
                    params.putString("currency", "USD");
                    params.putDouble("value", inAppPriceInDouble);
                    k2 analyticsClient = mFirebaseAnalyticsInApp.a;
                    analyticsClient.b(new x1_2(analyticsClient, null, "purchase", params, false));


                    appeditor.putBoolean("isFirstTime", false);
                    appeditor.commit();

                }

            }

            // FireBase Event //


            //////// Acknowledge The Purchase ///////

            isAck = purchase.c.optBoolean("acknowledged", true);

            if (!isAck) {
                String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                PurchaseTokenParams purchaseTokenParamsAcknowledge = new PurchaseTokenParams();
                purchaseTokenParamsAcknowledge.purchaseToken = purchaseToken;

                AcknowledgeListener singleton = new AcknowledgeListener() {
                    @Override
                    public void onAcknowledgeResponse(com.android.billingclient.api.a_2 billingResult) {

                        int responseCode = billingResult.a;

                        if (responseCode == 0) {
                            Toast.makeText(InAppActivity.this, "Purchase Acknowledged..", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InAppActivity.this, "Purchase is not Acknowledged..", Toast.LENGTH_SHORT).show();
                        }

                    }
                };

                BillingClientImpl billingClient = this.billingClient;
                if (!billingClient.isReady()) {
                    BillingResultListener billingResultListener = billingClient.resultListener;
                    com.android.billingclient.api.a_2 BILLING_CONNECTION_NOT_ESTABLISHED = com.android.billingclient.api.b_2.j;
                    billingResultListener.report(
                            BillingErrorFactory.create(
                                    2,
                                    3,
                                    BILLING_CONNECTION_NOT_ESTABLISHED
                            )
                    );
                    singleton.onAcknowledgeResponse(BILLING_CONNECTION_NOT_ESTABLISHED);
                } else {
                    if (TextUtils.isEmpty(purchaseTokenParamsAcknowledge.purchaseToken)) {
                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Please provide a valid purchase token.");
                        BillingResultListener billingResultListener = billingClient.resultListener;
                        com.android.billingclient.api.a_2 BILLING_DATA_CORRUPT = com.android.billingclient.api.b_2.g;
                        billingResultListener.report(
                                BillingErrorFactory.create(
                                        26,
                                        3,
                                        BILLING_DATA_CORRUPT
                                )
                        );
                        singleton.onAcknowledgeResponse(BILLING_DATA_CORRUPT);
                    } else if (!billingClient.acknowledgeSupported) {
                        BillingResultListener billingResultListener = billingClient.resultListener;
                        com.android.billingclient.api.a_2 ACKNOWLEDGE_PURCHASES_UNSUPPORTED = com.android.billingclient.api.b_2.b;
                        billingResultListener.report(
                                BillingErrorFactory.create(
                                        27,
                                        3,
                                        ACKNOWLEDGE_PURCHASES_UNSUPPORTED
                                )
                        );
                        singleton.onAcknowledgeResponse(ACKNOWLEDGE_PURCHASES_UNSUPPORTED);
                    } else {
                        BillingTask billingTask = new BillingTask(billingClient, purchaseTokenParamsAcknowledge, singleton, 0);
                        ActionRunnable listener = new ActionRunnable(billingClient, 0, singleton);
                        Handler handler = billingClient.getHandler();

                        if (billingClient.executeAsync(billingTask, 30000L, listener, handler)
                                == null) {
                            com.android.billingclient.api.a_2 finalResult = billingClient.getFallbackResult();
                            BillingResultListener billingResultListener = billingClient.resultListener;
                            billingResultListener.report(
                                    BillingErrorFactory.create(
                                            25,
                                            3,
                                            finalResult
                                    )
                            );
                            singleton.onAcknowledgeResponse(finalResult);
                        }
                    }
                }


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
