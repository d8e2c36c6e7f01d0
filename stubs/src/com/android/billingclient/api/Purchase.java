/*
 * Stand-in for Google Play Billing's Purchase, as BillingManager reads it: the fields come from
 * the purchase's original JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /**
     * Reads only productId; JSON without it gives one empty string here, but an empty list in
     * Google Play Billing.
     */
    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }
}
