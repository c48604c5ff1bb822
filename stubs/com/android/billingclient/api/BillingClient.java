// Stand-in for the billing client and the store behind it, which no registry serves. It answers
// unpaid: setup succeeds on the main looper after startConnection returns, nothing is owned and no
// product is offered unless a test's own call sets them, and a purchase flow ends cancelled.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static List<Purchase> ownedPurchases = new ArrayList<>();
    private static List<SkuDetails> products = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchases the store reports as owned. */
    public static void setOwnedPurchases(List<Purchase> purchases) {
        ownedPurchases = purchases;
    }

    /** For tests only: the products the store offers. */
    public static void setProducts(List<SkuDetails> offered) {
        products = offered;
    }

    /**
     * Unlike the library, this stub never calls onBillingServiceDisconnected and never reports a
     * failed setup.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(0));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(ownedPurchases));
    }

    /**
     * skuType is ignored: any product matches by id, unlike the library, which queries only that
     * type.
     */
    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (skus.contains(details.a())) found.add(details);
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new SkuDetails.SkuDetailsResult(0, found)));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d("BillingClient", "launchBillingFlow: " + params.sku + " (" + params.skuType + ")");
        // nobody can pay here: the flow ends as if the user cancelled it
        mainHandler.post(() -> listener.onPurchasesUpdated(1, null));
        return 0;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build() rejects a missing listener; this stub accepts null.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
