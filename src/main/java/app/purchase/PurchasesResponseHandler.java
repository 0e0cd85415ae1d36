/*
 * Receives the result of a query for owned purchases and passes each purchase to the activity's
 * handlePurchase. Nothing is processed unless the response code is OK, so an error result leaves
 * the activity untouched.
 */
package app.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.caldetro.inApp.InAppActivity;

import java.util.List;

/**
 * Owned in-app purchases found by the query: each one is handled like a new purchase.
 */
public final class PurchasesResponseHandler implements PurchasesResponseListener {
    public final InAppActivity activity;

    public PurchasesResponseHandler(InAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An empty list does nothing; several purchases are handled one by one in list order.
            for (Purchase purchase : purchases) {
                activity.handlePurchase(purchase);
            }
        }
    }
}
