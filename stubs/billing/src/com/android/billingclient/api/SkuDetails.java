// Plain stand-in for Play Billing's SkuDetails: a product as products.txt (stubs/billing) lists it.
package com.android.billingclient.api;

import java.math.BigDecimal;

public class SkuDetails {
    private final String sku, title, price;

    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    /** The price in millionths: "$1.99" is 1990000. */
    public long getPriceAmountMicros() {
        return new BigDecimal(price.replaceAll("[^0-9.]", "")).movePointRight(6).longValue();
    }
}
