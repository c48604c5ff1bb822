// Stand-in for the billing client's purchase, which no registry serves: a product id, the signed
// purchase data and its signature.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String originalJson;
    private final String signature;

    /**
     * The library's Purchase parses the product id from the purchase JSON; this stub takes it
     * separately and never parses the JSON.
     */
    public Purchase(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** The product id. */
    public String a() {
        return sku;
    }

    /** The signed purchase data. */
    public String c() {
        return originalJson;
    }

    /** The signature of the purchase data. */
    public String d() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
