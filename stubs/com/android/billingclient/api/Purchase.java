/*
 * Stand-in for Play Billing's Purchase (com.android.billingclient.api): a product bought, with the
 * token the member server checks it by.
 */
package com.android.billingclient.api;

public class Purchase {

    private final String purchaseToken;
    private final String sku;

    public Purchase(String purchaseToken, String sku) {
        this.purchaseToken = purchaseToken;
        this.sku = sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }
}
