/*
 * Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient.api): told of
 * the purchases a flow made, with the store's response code.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
