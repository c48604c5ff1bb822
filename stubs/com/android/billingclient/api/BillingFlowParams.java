// Stand-in for the billing client's purchase flow parameters, which no registry serves.
package com.android.billingclient.api;

public class BillingFlowParams {
    final String sku;
    final String skuType;

    private BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public static class Builder {
        private String sku;
        private String skuType;

        /** Sets the product id. */
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        /** Sets the product type. */
        public Builder b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, skuType);
        }
    }
}
