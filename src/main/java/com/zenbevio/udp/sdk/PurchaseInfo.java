/*
 * Describes a finished purchase as an immutable value: every field is final and set once from a
 * Builder, whose constructor takes the two required ids, product and game order, while store,
 * payload, channel JSON and order query token stay null unless set. Utils obtains one from the
 * channel's helper for each purchase or consume result, and the same object goes back into
 * consumePurchase.
 */
package com.zenbevio.udp.sdk;

/**
 * A purchase as the game sees it, whichever channel made it.
 */
public class PurchaseInfo {
    private final String productId;
    private final String gameOrderId;
    private final String store;
    private final String developerPayload;
    private final String storePurchaseJsonString;
    private final String orderQueryToken;

    /**
     * Copies the builder's fields, so later calls on the same Builder do not change a PurchaseInfo
     * already built.
     */
    private PurchaseInfo(Builder builder) {
        productId = builder.productId;
        gameOrderId = builder.gameOrderId;
        store = builder.store;
        developerPayload = builder.developerPayload;
        storePurchaseJsonString = builder.storePurchaseJsonString;
        orderQueryToken = builder.orderQueryToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getStore() {
        return store;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * The channel's own purchase as JSON, which its ChannelProviderHelper reads back.
     */
    public String getStorePurchaseJsonString() {
        return storePurchaseJsonString;
    }

    /**
     * The tests decode this token as Base64 JSON whose cpOrderId is the purchase's game order id.
     */
    public String getOrderQueryToken() {
        return orderQueryToken;
    }

    public static class Builder {
        private final String productId;
        private final String gameOrderId;
        private String store;
        private String developerPayload;
        private String storePurchaseJsonString;
        private String orderQueryToken;

        public Builder(String productId, String gameOrderId) {
            this.productId = productId;
            this.gameOrderId = gameOrderId;
        }

        public Builder store(String store) {
            this.store = store;
            return this;
        }

        public Builder developerPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder storePurchaseJsonString(String storePurchaseJsonString) {
            this.storePurchaseJsonString = storePurchaseJsonString;
            return this;
        }

        public Builder orderQueryToken(String orderQueryToken) {
            this.orderQueryToken = orderQueryToken;
            return this;
        }

        /**
         * Each call makes a new PurchaseInfo from the builder's current values.
         */
        public PurchaseInfo build() {
            return new PurchaseInfo(this);
        }
    }
}
