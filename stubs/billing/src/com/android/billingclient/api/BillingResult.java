// Plain stand-in for Play Billing's BillingResult: a response code (BillingClient.BillingResponseCode).
package com.android.billingclient.api;

public class BillingResult {
    private int responseCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode;
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * Hands out the one shared result, so a later setResponseCode changes results already
         * built.
         */
        public BillingResult build() {
            return result;
        }
    }
}
