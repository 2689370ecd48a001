// Plain stand-in for Play Billing's Purchase: a purchase as Play's JSON describes it. The stand-in client
// never makes one; tests make them to stand for Play's answer.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    /** Play's JSON says 4 for a pending purchase (Play's PENDING is 2); anything else is purchased. */
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? 2 : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(json.optString("productId")));
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }
}
