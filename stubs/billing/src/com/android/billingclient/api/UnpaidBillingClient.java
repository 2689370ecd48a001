// Plain stand-in for the client Play Billing builds: it connects at once, describes the products listed in
// products.txt (stubs/billing) and answers every purchase unpaid: the user cancelled, nothing is owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class UnpaidBillingClient extends BillingClient {
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    private static final BillingResult CANCELED = BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build();
    /** Play's ITEM_NOT_OWNED: nothing bought here can be consumed or acknowledged. */
    private static final BillingResult NOT_OWNED = BillingResult.newBuilder().setResponseCode(8).build();

    private final PurchasesUpdatedListener listener;
    /** Answers arrive later on the main thread, as Play's do. */
    private final Handler main = new Handler(Looper.getMainLooper());

    UnpaidBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void startConnection(BillingClientStateListener l) {
        main.post(() -> l.onBillingSetupFinished(OK));
    }

    /** The asked products that products.txt lists, one "id | title | price" a line. */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("products.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (f.length == 3 && params.skus.contains(f[0].trim())) {
                    found.add(new SkuDetails(f[0].trim(), f[1].trim(), f[2].trim()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        main.post(() -> l.onSkuDetailsResponse(OK, found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(CANCELED, null));
        return CANCELED;
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        main.post(() -> l.onConsumeResponse(NOT_OWNED, params.getPurchaseToken()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(NOT_OWNED));
    }
}
