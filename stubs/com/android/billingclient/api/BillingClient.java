// Stand-in for the Play Billing client (billing is a store service, not rebuilt; the served
// billing 4.0.0 lacks the ProductDetails API the app uses). There is no store here: it answers
// unpaid. The store offers no product and finds no purchase, and a purchase flow ends cancelled,
// unless a test's own call fills storeProducts, ownedPurchases or nextPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    /** What the store offers, owns and completes next; set only by tests. */
    public static final ArrayList<ProductDetails> storeProducts = new ArrayList<>();
    public static final ArrayList<Purchase> ownedPurchases = new ArrayList<>();
    public static Purchase nextPurchase;

    public final PurchasesUpdatedListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing binds the store service with it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public final boolean isReady() {
        return ready;
    }

    public final void startConnection(final BillingClientStateListener stateListener) {
        // Ready at once and always OK, unlike Play Billing, which connects asynchronously and can
        // fail.
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public final void endConnection() {
        ready = false;
    }

    public final void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final ArrayList<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : storeProducts) {
                if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        final BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onProductDetailsResponse(result, result.getResponseCode() == BillingResponseCode.OK ? found : new ArrayList<ProductDetails>());
            }
        });
    }

    /** The store's purchase screen: it completes the test's nextPurchase, else the user cancels. */
    public final BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase != null) {
            ownedPurchases.add(purchase);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    ArrayList<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public final void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        final BillingResult result = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        final ArrayList<Purchase> owned = new ArrayList<>();
        if (ready) {
            owned.addAll(ownedPurchases);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onQueryPurchasesResponse(result, owned);
            }
        });
    }

    public final void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        for (Purchase purchase : ownedPurchases) {
            if (ready && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                code = BillingResponseCode.OK;
                try {
                    purchase.json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        final BillingResult result = result(code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        public PurchasesUpdatedListener listener;

        public final Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No effect here; Play Billing's build throws unless this was called.
         */
        public final Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A null listener is accepted here; Play Billing's build throws for it.
         */
        public final BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }
}
