/*
 * A BillingClient whose calls succeed at once. The connection reports setup finished, while
 * purchase flows, consumes and acknowledgements answer with OK, and sku details queries never call
 * back. purchase builds the Purchase list a test hands to the code under test.
 */
package com.zensatix.activity;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/** Test code standing in for what Play would answer: a store that says "paid", and its purchases. */
class Play extends BillingClient {
    /**
     * The OK response that the overrides below return or pass to their listeners.
     */
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();

    /** A purchase of that SKU as Play reports it; state 4 is pending, anything else purchased. */
    static List<Purchase> purchase(String sku, int state) throws Exception {
        // The token is token- followed by the sku, so sku coins gives token-coins, and the
        // purchase is not acknowledged. consumeAsync later echoes whatever token its params carry.
        return Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":false}", "signature"));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(OK, params.getPurchaseToken());
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(OK);
    }

    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return OK; }
    @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) { }
    /**
     * Setup finishes synchronously, before startConnection returns.
     */
    @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(OK); }
}
