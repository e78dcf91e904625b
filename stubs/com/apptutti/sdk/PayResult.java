package com.apptutti.sdk;

/**
 * Stand-in for the Apptutti SDK's pay result. IapHelper serializes its declared fields.
 */
public class PayResult {
    private final String cpOrderId;
    private final String productId;
    private final String productName;
    private final String extension;

    public PayResult(String cpOrderId, String productId, String productName, String extension) {
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productName = productName;
        this.extension = extension;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }
}
