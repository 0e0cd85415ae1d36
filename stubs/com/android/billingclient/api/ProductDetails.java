// Stand-in for Play Billing's ProductDetails (see BillingClient): a product of the store.
package com.android.billingclient.api;

public final class ProductDetails {
    public final String productId;
    public final String productType;
    public final OneTimePurchaseOfferDetails offerDetails;

    public ProductDetails(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        // Always an offer here; Play Billing gives null for subscriptions.
        this.offerDetails = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public final String getProductId() {
        return productId;
    }

    public final String getProductType() {
        return productType;
    }

    public final OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        public final String formattedPrice;

        public OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public final String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
