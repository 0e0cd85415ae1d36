// Stand-in for Play Billing's AcknowledgePurchaseParams (see BillingClient): the purchase token.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    public String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public final Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, builds without a token.
         */
        public final AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
