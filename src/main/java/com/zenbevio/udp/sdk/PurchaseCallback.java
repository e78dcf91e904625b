package com.zenbevio.udp.sdk;

/**
 * The game's callback for purchase, inventory query and consume, called on the main thread.
 * purchaseInfo and inventoryInfo are null where there is none.
 */
public interface PurchaseCallback {
    /**
     * resultCode matches the method: SDK_PURCHASE_*, SDK_QUERY_INVENTORY_* or
     * SDK_CONSUME_PURCHASE_* success and failure values.
     */
    void onPurchaseFinished(int resultCode, String message, PurchaseInfo purchaseInfo);

    void onQueryInventoryFinished(int resultCode, String message, InventoryInfo inventoryInfo);

    void onConsumeFinished(int resultCode, String message, PurchaseInfo purchaseInfo);
}
