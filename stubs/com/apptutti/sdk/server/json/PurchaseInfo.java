package com.apptutti.sdk.server.json;

/**
 * Stand-in for the Apptutti SDK's unconsumed purchase. With no product server here, the item type
 * is unknown.
 */
public class PurchaseInfo {
    private final String cpOrderId;
    private final String productId;
    private final String extension;

    public PurchaseInfo(String cpOrderId, String productId, String extension) {
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.extension = extension;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getItemType() {
        return null;
    }

    public String getExtension() {
        return extension;
    }
}
