package app.purchase;

import android.content.SharedPreferences;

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
        String billingTag = InAppActivity.billingTag;

        if (billingResult.getResponseCode() == 0 && !productDetails.isEmpty()) {
            ProductDetails firstDetails = (ProductDetails) productDetails.get(0);
            String price = firstDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            // billingTag is overwritten even when the price is null; the price is stored in
            // preferences only when it is non-null.
            InAppActivity.billingTag = price;
            if (price != null) {
                SharedPreferences.Editor edit = activity.pricePrefs.edit();
                edit.putString("inAppPriceString", InAppActivity.billingTag);
                edit.putBoolean("inAppPriceBool", true);
                edit.apply();
            }
        } else {
            activity.priceView.setText("N.A.");
        }
    }
}
