// Stand-in for the billing client's product details, which no registry serves: a product id and its price.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * The library builds SkuDetails from a JSON string; this stub takes the id and price as given,
     * with no parsing.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** The product id. */
    public String a() {
        return sku;
    }

    /** The formatted price. */
    public String b() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " " + price;
    }

    public static class SkuDetailsResult {
        private final int responseCode;
        private final List<SkuDetails> skuDetailsList;

        SkuDetailsResult(int responseCode, List<SkuDetails> skuDetailsList) {
            this.responseCode = responseCode;
            this.skuDetailsList = skuDetailsList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<SkuDetails> getSkuDetailsList() {
            return skuDetailsList;
        }
    }
}
