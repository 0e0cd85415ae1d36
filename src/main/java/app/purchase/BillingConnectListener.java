package app.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.caldetro.inApp.InAppActivity;

import java.util.Arrays;

/**
 * Once the billing service is connected, asks for the premium product so that its price can be
 * shown.
 */
public final class BillingConnectListener implements BillingClientStateListener {
    /**
     * The same id serves both the price query and the restore query, because both go through
     * productQuery().
     */
    public static final String PRODUCT_ID = "enhance_in_app_purchase";

    public final InAppActivity activity;

    public BillingConnectListener(InAppActivity activity) {
        this.activity = activity;
    }

    /** The one-time premium product, as queried on connect and before a purchase. */
    public static QueryProductDetailsParams productQuery() {
        return QueryProductDetailsParams.newBuilder().setProductList(Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP).build())).build();
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // On any other response code nothing is queried and no price appears. Nothing here
        // retries.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.billingClient.queryProductDetailsAsync(productQuery(), new ProductDetailsHandler(activity));
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }
}
