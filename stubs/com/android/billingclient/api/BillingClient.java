/*
 * Stand-in for Play Billing's BillingClient (com.android.billingclient.api): a plain store in
 * memory that answers unpaid. Launching a purchase flow makes no purchase; the flow stays open
 * with nothing granted. Only a test's own call to completePurchase() pays the open flow: the
 * purchase is then owned in the store (kept across screens, listed by queryPurchases), recorded
 * with the member-server stand-in (which checks purchases against the store) and handed to the
 * flow's listener on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import memberserver.MemberServer;

public class BillingClient {

    public static final int OK = 0;

    /** The purchases owned in the store; a test clears them before it starts. */
    public static final List<Purchase> purchases = new ArrayList<>();

    private static BillingClient openFlowClient;
    private static String openFlowProductId;

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Shows the store's purchase sheet for the product; it waits for the buyer. */
    public int launchBillingFlow(Activity activity, String productId) {
        openFlowClient = this;
        openFlowProductId = productId;
        return OK;
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /** The buyer pays the open flow: called by a test only. */
    public static Purchase completePurchase() {
        if (openFlowClient == null) {
            throw new IllegalStateException("No purchase flow is open");
        }
        final PurchasesUpdatedListener target = openFlowClient.listener;
        final Purchase purchase = new Purchase(UUID.randomUUID().toString(), openFlowProductId);
        openFlowClient = null;
        purchases.add(purchase);
        MemberServer.recordPurchase(purchase.getPurchaseToken(), purchase.getSku());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPurchasesUpdated(OK, Collections.singletonList(purchase));
            }
        });
        return purchase;
    }
}
