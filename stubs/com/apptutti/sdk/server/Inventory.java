package com.apptutti.sdk.server;

import com.apptutti.sdk.server.json.ProductInfo;
import com.apptutti.sdk.server.json.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Apptutti SDK's inventory: mutable lists of products and purchases.
 */
public class Inventory {
    private final List<ProductInfo> productInfos = new ArrayList<>();
    private final List<PurchaseInfo> purchaseInfos = new ArrayList<>();

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public List<PurchaseInfo> getPurchaseInfos() {
        return purchaseInfos;
    }
}
