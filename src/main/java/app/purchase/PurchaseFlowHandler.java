package app.purchase;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.billing.BillingClientImpl;
import app.billing.BillingFlowParams;
import app.billing.BillingResponseListener;
import app.billing.InAppQueryTask;
import app.billing.LaunchFlowTask;
import app.billing.ProductDetails;
import app.billing.RetryListener;
import app.billing.ServiceState;
import app.billing.SkuDetailsTask;

import billinglog.BillingErrorFactory;

import collect.ImmutableList;
import collect.ImmutableListFactory;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.caldetro.inApp.InAppActivity;

import db.AnalyticsHub;

import eventlogging.ResultCallback;

import executors.BackgroundExecutors;

import app.provider.PendingValueSource;

import sync.SyncGuard;

import tasks.CompletedTask;
import tasks.TaskCompletionListener;
import tasks.TaskResultSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseFlowHandler implements BillingResponseListener, ResultCallback, SyncGuard.ValueSupplier, TaskCompletionListener {

    public final Object target;

    public PurchaseFlowHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object getPendingValue() {
        return ((PendingValueSource) this.target).loadValue();
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, ArrayList productDetailsList) {
        InAppActivity activity = (InAppActivity) this.target;
        String billingTag = InAppActivity.billingTag;

        // Only the first product is bought; an error code or an empty list shows "N.A." instead of
        // starting a flow.
        if (billingResult.a == 0 && !productDetailsList.isEmpty()) {
            ((ProductDetails) productDetailsList.get(0)).a().getClass();
            ProductDetails details = (ProductDetails) productDetailsList.get(0);
            // The progress dialog is dismissed before validation, so it is gone even if a check
            // below throws.
            activity.progressDialog.dismiss();

            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
            paramsBuilder.a = details;
            if (details.a() != null) {
                details.a().getClass();
                paramsBuilder.b = details.a().b;
            }
            // An offer token only exists when details.a() is non-null, so a product without one
            // throws here instead of launching.
            if (paramsBuilder.a == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if (paramsBuilder.b == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }

            ImmutableList singleParams = ImmutableListFactory.of(new BillingFlowParams.ProductDetailsParams(paramsBuilder));
            ArrayList paramsList = new ArrayList(singleParams);
            boolean hasParams = !paramsList.isEmpty();
            if (!hasParams) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) paramsList.get(0);
            // Every entry after the first must share its product type, except that
            // "play_pass_subs" entries may be mixed in.
            for (int i = 0; i < paramsList.size(); i++) {
                BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) paramsList.get(i);
                if (params == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                if (i != 0) {
                    ProductDetails paramsDetails = params.a;
                    if (!paramsDetails.d.equals(firstParams.a.d) && !paramsDetails.d.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
            }
            String packageName = firstParams.a.b.optString("packageName");
            // Package names are compared only when neither side is a "play_pass_subs" product.
            for (BillingFlowParams.ProductDetailsParams params : (ArrayList<BillingFlowParams.ProductDetailsParams>) paramsList) {
                if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                        && !packageName.equals(params.a.b.optString("packageName"))) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }

            BillingFlowParams flowParams = new BillingFlowParams();
            // flowParams.a is true only when the first product carries a non-empty packageName,
            // and it counts as an extra parameter below.
            flowParams.a = hasParams && !((BillingFlowParams.ProductDetailsParams) paramsList.get(0)).a.b.optString("packageName").isEmpty();
            flowParams.b = null;
            flowParams.c = null;

            // Both old-SKU fields are passed as null, so hasOldSku and hasExternalTransactionId
            // are always false and this check never throws.
            boolean hasOldSku = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? false : true;
            boolean hasExternalTransactionId = TextUtils.isEmpty(null) ? false : true;
            if (hasOldSku && hasExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
            updateParams.a = null;
            updateParams.c = 0;
            updateParams.d = 0;
            updateParams.b = null;
            flowParams.d = updateParams;
            flowParams.f = new ArrayList();
            flowParams.g = false;
            // The billing request reads products from flowParams.e; flowParams.f stays empty, so
            // the SkuDetails path below is never taken here.
            flowParams.e = com.google.android.gms.internal.play_billing.f_2.s(paramsList);

            BillingClientImpl client = activity.billingClient;
            BillingResult launchResult;

            // The launch runs only when the client has a service connection; otherwise the result
            // is b_2.q and, unlike the other failures, client.w is not called.
            if (client.y != null && ((ServiceState) client.y.w).service != null) {
                if (!client.s()) {
                    launchResult = b_2.j;
                    client.A.b(BillingErrorFactory.buildFailureLog(2, 2, launchResult));
                    client.w(launchResult);
                } else {
                    ArrayList skuDetailsList = new ArrayList();
                    skuDetailsList.addAll(flowParams.f);
                    com.google.android.gms.internal.play_billing.f_2 productParamsList = flowParams.e;
                    Iterator skuIterator = skuDetailsList.iterator();
                    SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator paramsIterator = productParamsList.iterator();
                    BillingFlowParams.ProductDetailsParams productParams =
                            (BillingFlowParams.ProductDetailsParams) (paramsIterator.hasNext() ? paramsIterator.next() : null);

                    if (skuDetails != null) {
                        throw null;
                    }

                    ProductDetails productDetails = productParams.a;
                    String productId = productDetails.c;
                    String productType = productDetails.d;

                    // Subscription purchases need client.D; without it the flow fails with b_2.l
                    // and failure code 9.
                    if (productType.equals("subs") && !client.D) {
                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support subscriptions.");
                        launchResult = b_2.l;
                        client.A.b(BillingErrorFactory.buildFailureLog(9, 2, launchResult));
                        client.w(launchResult);
                    } else {
                        BillingFlowParams.SubscriptionUpdateParams subParams = flowParams.d;
                        // Any extra parameter set here needs client.F; only flowParams.a can be
                        // true on this path, so a package name alone can trigger the check.
                        boolean hasExtraParams = flowParams.b != null
                                || flowParams.c != null
                                || subParams.b != null
                                || subParams.c != 0
                                || subParams.d != 0
                                || flowParams.a
                                || flowParams.g;

                        if (hasExtraParams && !client.F) {
                            com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                            launchResult = b_2.f;
                            client.A.b(BillingErrorFactory.buildFailureLog(18, 2, launchResult));
                            client.w(launchResult);
                        } else if (skuDetailsList.size() > 1 && !client.J) {
                            com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                            launchResult = b_2.m;
                            client.A.b(BillingErrorFactory.buildFailureLog(19, 2, launchResult));
                            client.w(launchResult);
                        } else if (productParamsList.isEmpty() || client.K) {
                            // Builds the buy-intent request and starts the billing flow
                            launchFlow: {
                                Future future;
                                int failureCode;

                                // With client.F the buy intent carries an extras Bundle; without
                                // it the plain SkuDetailsTask is used and failure code 80 applies.
                                if (client.F) {
                                    boolean pendingPurchasesEnabled = client.G;
                                    boolean alternativeBillingEnabled = client.N;
                                    String libraryVersion = client.w;
                                    Bundle extraParams = new Bundle();
                                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                    BillingFlowParams.SubscriptionUpdateParams requestUpdateParams = flowParams.d;
                                    // A non-zero prorationMode in field d takes priority over the
                                    // one in field c; both are 0 here, so neither is written.
                                    if (requestUpdateParams.d != 0) {
                                        extraParams.putInt("prorationMode", requestUpdateParams.d);
                                    } else if (requestUpdateParams.c != 0) {
                                        extraParams.putInt("prorationMode", requestUpdateParams.c);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        extraParams.putString("accountId", flowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c)) {
                                        extraParams.putString("obfuscatedProfileId", flowParams.c);
                                    }
                                    if (flowParams.g) {
                                        extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.d.a)) {
                                        extraParams.putString("oldSkuPurchaseToken", flowParams.d.a);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.d.b)) {
                                        extraParams.putString("originalExternalTransactionId", flowParams.d.b);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("paymentsPurchaseParams", null);
                                    }
                                    if (pendingPurchasesEnabled) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBillingEnabled) {
                                        extraParams.putBoolean("enableAlternativeBilling", true);
                                    }
                                    if (!skuDetailsList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();

                                        Iterator skuDetailsIterator = skuDetailsList.iterator();
                                        if (skuDetailsIterator.hasNext()) {
                                            ((SkuDetails) skuDetailsIterator.next()).getClass();
                                            throw null;
                                        }

                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            if (1 < skuDetailsList.size()) {
                                                ((SkuDetails) skuDetailsList.get(1)).getClass();
                                                throw null;
                                            }
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // The first product is the main SKU; only products from
                                        // index 1 onward go into additionalSkus, so one product
                                        // gives two empty lists.
                                        ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();

                                        for (int index = 0; index < productParamsList.size(); index++) {
                                            BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) productParamsList.get(index);
                                            ProductDetails paramsDetails = params.a;
                                            if (!paramsDetails.f.isEmpty()) {
                                                skuDetailsTokens.add(paramsDetails.f);
                                            }
                                            // One offer token is added for every product, so this
                                            // list always matches the product list in length and
                                            // order.
                                            offerTokens.add(params.b);
                                            if (!TextUtils.isEmpty(paramsDetails.g)) {
                                                serializedDocIds.add(paramsDetails.g);
                                            }
                                            if (index > 0) {
                                                additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(index)).a.c);
                                                additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(index)).a.d);
                                            }
                                        }

                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocIds.isEmpty()) {
                                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }

                                    // Offer-token lists need client.H; without it the flow stops
                                    // here with failure code 21 and no request is sent.
                                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.H) {
                                        launchResult = b_2.n;
                                        client.A.b(BillingErrorFactory.buildFailureLog(21, 2, launchResult));
                                        client.w(launchResult);
                                        break launchFlow;
                                    }

                                    if (skuDetails != null) {
                                        throw null;
                                    }

                                    boolean hasPackageName;
                                    if (!TextUtils.isEmpty(productParams.a.b.optString("packageName"))) {
                                        extraParams.putString("skuPackageName", productParams.a.b.optString("packageName"));
                                        hasPackageName = true;
                                    } else {
                                        hasPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }

                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            extraParams.putString("proxyPackageVersion", client.z.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }

                                    // The API version follows what the client supports: 17 for
                                    // ProductDetails, 15 when a package name is sent, otherwise 9
                                    // or 6 depending on client.G.
                                    int apiVersion;
                                    if (client.K && !productParamsList.isEmpty()) {
                                        apiVersion = 17;
                                    } else if (client.I && hasPackageName) {
                                        apiVersion = 15;
                                    } else {
                                        apiVersion = client.G ? 9 : 6;
                                    }
                                    // The task and the wait below both use a 5000 ms limit, and a
                                    // timeout is reported as b_2.k.
                                    future = client.A(new LaunchFlowTask(client, apiVersion, productId, productType, flowParams, extraParams), 5000L, null, client.x);
                                    failureCode = 78;
                                } else {
                                    future = client.A(new SkuDetailsTask(client, productId, productType), 5000L, null, client.x);
                                    failureCode = 80;
                                }

                                try {
                                    if (future != null) {
                                        Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = com.google.android.gms.internal.play_billing.q_2.a(buyIntentBundle, "BillingClient");
                                        String debugMessage = com.google.android.gms.internal.play_billing.q_2.c(buyIntentBundle, "BillingClient");
                                        if (responseCode != 0) {
                                            com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            launchResult = b_2.a(debugMessage, responseCode);
                                            // Code 23 is logged when a bundle came back with an
                                            // error, and the path code (78 or 80) when it did not.
                                            client.A.b(BillingErrorFactory.buildFailureLog(buyIntentBundle != null ? 23 : failureCode, 2, launchResult));
                                            client.w(launchResult);
                                        } else {
                                            // The PendingIntent from BUY_INTENT is passed to
                                            // ProxyBillingActivity, which shows the purchase
                                            // screen.
                                            Intent proxyIntent = new Intent(activity, ProxyBillingActivity.class);
                                            proxyIntent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                            activity.startActivity(proxyIntent);
                                            launchResult = b_2.i;
                                        }
                                    } else {
                                        launchResult = b_2.j;
                                        client.A.b(BillingErrorFactory.buildFailureLog(25, 2, launchResult));
                                        client.w(launchResult);
                                    }
                                } catch (TimeoutException | CancellationException e) {
                                    com.google.android.gms.internal.play_billing.q_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                    launchResult = b_2.k;
                                    client.A.b(BillingErrorFactory.buildFailureLog(4, 2, launchResult));
                                    client.w(launchResult);
                                } catch (Exception e) {
                                    com.google.android.gms.internal.play_billing.q_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    launchResult = b_2.j;
                                    client.A.b(BillingErrorFactory.buildFailureLog(5, 2, launchResult));
                                    client.w(launchResult);
                                }
                            }
                        } else {
                            com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            launchResult = b_2.o;
                            client.A.b(BillingErrorFactory.buildFailureLog(20, 2, launchResult));
                            client.w(launchResult);
                        }
                    }
                }
            } else {
                launchResult = b_2.q;
                client.A.b(BillingErrorFactory.buildFailureLog(12, 2, launchResult));
            }

            // The in-app purchase query runs only after a launch result of 0.
            if (launchResult.a == 0) {
                // Query owned in-app purchases once the flow was launched
                BillingClientImpl queryClient = activity.billingClient;
                PurchasesResponseHandler queryHandler = new PurchasesResponseHandler(activity);
                queryClient.getClass();

                BillingResult queryResult;
                if (!queryClient.s()) {
                    queryResult = b_2.j;
                    queryClient.A.b(BillingErrorFactory.buildFailureLog(2, 9, queryResult));
                } else if (!TextUtils.isEmpty("inapp")) {
                    // A non-null future means the query is running and queryHandler will get its
                    // result, so nothing more is done here.
                    if (queryClient.A(new InAppQueryTask(queryClient, "inapp", queryHandler), 30000L, new RetryListener(queryClient, 0, queryHandler), queryClient.v()) != null) {
                        return;
                    }
                    queryResult = queryClient.x();
                    queryClient.A.b(BillingErrorFactory.buildFailureLog(25, 9, queryResult));
                } else {
                    com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Please provide a valid product type.");
                    queryResult = b_2.e;
                    queryClient.A.b(BillingErrorFactory.buildFailureLog(50, 9, queryResult));
                }
                com.google.android.gms.internal.play_billing.d_2 listConstant = com.google.android.gms.internal.play_billing.f_2.w;
                // When the query could not start, the handler still gets the failure result with
                // an empty list.
                queryHandler.onQueryPurchasesResponse(queryResult, com.google.android.gms.internal.play_billing.j_2.z);
            } else {
                Toast.makeText(activity, "Failed.....", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.priceView.setText("N.A.");
        }
    }

    @Override
    public void forwardBundle(Bundle bundle) {
        ((AnalyticsHub) this.target).eventLogger.forwardBundle(bundle);
    }

    @Override
    public Object onTaskCompleted(CompletedTask task) {
        // A failed task with no exception leaves the sink untouched.
        TaskResultSink resultSink = (TaskResultSink) this.target;
        ExecutorService executorService = BackgroundExecutors.executor;
        // A successful task's result goes to the sink; a failed task passes on its exception.
        if (task.isSuccessful()) {
            resultSink.setResult(task.getResult());
        } else if (task.getException() != null) {
            resultSink.setException(task.getException());
        }
        return null;
    }
}
