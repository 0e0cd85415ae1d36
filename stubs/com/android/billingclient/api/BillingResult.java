// Stand-in for Play Billing's BillingResult (see BillingClient): a response code.
package com.android.billingclient.api;

public final class BillingResult {
    public int responseCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {
        public int responseCode;

        public final Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public final BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }
}
