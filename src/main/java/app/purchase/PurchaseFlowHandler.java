/*
 * Responds to a product-details query by launching the purchase flow for the first returned
 * product on the given InAppActivity. After a successful query it dismisses the activity's
 * progress dialog, builds billing flow parameters from that product and launches the flow through
 * the activity's billing client. A successful launch starts an asynchronous query of owned in-app
 * purchases, answered by PurchasesResponseHandler. A failed launch shows a short toast, and a
 * failed or empty query shows N.A. in the price view.
 */
package app.purchase;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.caldetro.inApp.InAppActivity;

import java.util.Arrays;
import java.util.List;

public final class PurchaseFlowHandler implements ProductDetailsResponseListener {

    public final Object target;

    public PurchaseFlowHandler(Object target) {
        this.target = target;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        InAppActivity activity = (InAppActivity) this.target;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
            ((ProductDetails) productDetailsList.get(0)).getOneTimePurchaseOfferDetails().getClass();
            ProductDetails details = (ProductDetails) productDetailsList.get(0);
            // The dialog is dismissed before the launch, so it is closed whichever way the launch
            // turns out.
            activity.progressDialog.dismiss();

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Arrays.asList(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())).build();

            BillingClient client = activity.billingClient;
            BillingResult launchResult = client.launchBillingFlow(activity, flowParams);

            // The in-app purchase query runs only after a launch result of OK.
            if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Query owned in-app purchases once the flow was launched
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseHandler(activity));
            } else {
                Toast.makeText(activity, "Failed.....", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.priceView.setText("N.A.");
        }
    }
}
