// Stand-in for Play Billing's BillingFlowParams (see BillingClient): the products to buy.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public List<ProductDetailsParams> productDetailsParamsList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public final BillingFlowParams params = new BillingFlowParams();

        public final Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productDetailsParamsList = list;
            return this;
        }

        /**
         * Builds with no products, unlike Play Billing, which throws.
         */
        public final BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        public ProductDetails productDetails;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public final ProductDetailsParams params = new ProductDetailsParams();

            public final Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public final ProductDetailsParams build() {
                return params;
            }
        }
    }
}
