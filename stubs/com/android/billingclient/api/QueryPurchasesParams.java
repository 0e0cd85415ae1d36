// Stand-in for Play Billing's QueryPurchasesParams (see BillingClient): the product type asked for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public final QueryPurchasesParams params = new QueryPurchasesParams();

        public final Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * No type check, unlike Play Billing.
         */
        public final QueryPurchasesParams build() {
            return params;
        }
    }
}
