/*
 * Handles the billing library's product-details answer for an InAppActivity by caching the first
 * product's one-time formatted price. On success with at least one product, the price goes into
 * the static InAppActivity.formattedPrice and, if it is present, into the activity's price
 * preferences. Otherwise the activity's price view shows N.A.
 */
package app.purchase;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.caldetro.inApp.InAppActivity;

import java.util.List;

public final class ProductDetailsHandler implements ProductDetailsResponseListener {

    public final Object target;

    public ProductDetailsHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetails) {
        InAppActivity activity = (InAppActivity) this.target;

        // An OK code that comes with an empty list is handled the same as a failed query.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetails.isEmpty()) {
            ProductDetails firstDetails = (ProductDetails) productDetails.get(0);
            // Only the first product in the list is used, and its one-time offer details supply
            // the price.
            String price = firstDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            // formattedPrice is overwritten even when the price is null; the price is stored in
            // preferences only when it is non-null.
            InAppActivity.formattedPrice = price;
            if (price != null) {
                SharedPreferences.Editor edit = activity.pricePrefs.edit();
                edit.putString("inAppPriceString", InAppActivity.formattedPrice);
                edit.putBoolean("inAppPriceBool", true);
                edit.apply();
            }
        } else {
            activity.priceView.setText("N.A.");
        }
    }
}
