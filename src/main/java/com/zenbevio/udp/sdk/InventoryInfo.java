/*
 * Collects the products and purchases that an inventory query adds one by one, and hands out the
 * same lists it holds, so a caller who changes a returned list changes this object too.
 */
package com.zenbevio.udp.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The products and the unconsumed purchases that an inventory query found.
 */
public class InventoryInfo {
    private final List<ProductInfo> productInfos = new ArrayList<>();
    private final List<PurchaseInfo> purchaseInfos = new ArrayList<>();

    public void addProductInfo(ProductInfo productInfo) {
        productInfos.add(productInfo);
    }

    public void addPurchaseInfo(PurchaseInfo purchaseInfo) {
        purchaseInfos.add(purchaseInfo);
    }

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public List<PurchaseInfo> getPurchaseInfos() {
        return purchaseInfos;
    }
}
