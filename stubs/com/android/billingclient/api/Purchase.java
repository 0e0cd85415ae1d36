// Stand-in for Play Billing's Purchase (see BillingClient): a purchase record read from its JSON.
package com.android.billingclient.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // Signature is dropped, unlike Play Billing's getSignature.
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    /** A raw purchase state of 4 marks a pending purchase; any other is purchased. */
    public final int getPurchaseState() {
        return json.optInt("purchaseState", 1) != 4 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    public final boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    public final String getOrderId() {
        String orderId = json.optString("orderId");
        return TextUtils.isEmpty(orderId) ? null : orderId;
    }

    public final String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
