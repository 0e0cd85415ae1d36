package app.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.caldetro.inApp.InAppActivity;

/**
 * Once the billing service is connected, asks for the premium product and hands it to the
 * purchase flow, which also looks up the purchases already owned.
 */
public final class RestorePurchasesListener implements BillingClientStateListener {
    public final InAppActivity activity;

    public RestorePurchasesListener(InAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Sends the same product query as on connect, but the result goes to
            // PurchaseFlowHandler instead of only filling in the price.
            activity.billingClient.queryProductDetailsAsync(BillingConnectListener.productQuery(), new PurchaseFlowHandler(activity));
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }
}
