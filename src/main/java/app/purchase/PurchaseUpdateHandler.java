/*
 * Receives purchase updates from the billing client and, when the result is OK and a list is
 * supplied, passes each purchase to the InAppActivity's handlePurchase.
 */
package app.purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.caldetro.inApp.InAppActivity;

import java.util.List;

public final class PurchaseUpdateHandler implements PurchasesUpdatedListener {

    public final Object target;

    public PurchaseUpdateHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        InAppActivity inAppActivity = (InAppActivity) this.target;
        String formattedPrice = InAppActivity.formattedPrice;
        // Response code 0 is BillingResponseCode.OK, and a null list is skipped rather than
        // iterated.
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                inAppActivity.handlePurchase(purchase);
            }
        }
    }
}
