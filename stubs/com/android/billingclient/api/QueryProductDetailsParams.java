// Stand-in for Play Billing's QueryProductDetailsParams (see BillingClient): the products asked for.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public List<Product> productList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public final Builder setProductList(List<Product> productList) {
            params.productList = productList;
            return this;
        }

        public final QueryProductDetailsParams build() {
            return params;
        }
    }

    public static final class Product {
        public String productId;
        public String productType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public final Product product = new Product();

            public final Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            public final Builder setProductType(String productType) {
                product.productType = productType;
                return this;
            }

            /**
             * Builds without any check here, unlike Play Billing, whose Product builder throws
             * IllegalArgumentException when the product id or product type is unset.
             */
            public final Product build() {
                return product;
            }
        }
    }
}
