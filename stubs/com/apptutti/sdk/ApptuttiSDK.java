package com.apptutti.sdk;

import android.app.Activity;

import com.apptutti.sdk.server.Inventory;
import com.apptutti.sdk.server.json.PurchaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Apptutti SDK, a billing service that no registry serves. It keeps each user's
 * unconsumed purchases in memory, has no product server, and answers unpaid unless a test switches
 * paying on.
 */
public class ApptuttiSDK {
    private static final ApptuttiSDK instance = new ApptuttiSDK();

    private final Map<String, List<PurchaseInfo>> purchasesByUser = new HashMap<>();
    private boolean paying = false;

    public static ApptuttiSDK getInstance() {
        return instance;
    }

    /**
     * For tests only: whether pay completes.
     */
    public void setPayingForTests(boolean paying) {
        this.paying = paying;
    }

    public void init(Activity activity, String appKey, IInitListener listener) {
        if (appKey == null || appKey.isEmpty()) {
            listener.onInitializeFailed("app key is empty");
        } else {
            listener.onInitialized(new UserInfo(UUID.randomUUID().toString()));
        }
    }

    /**
     * The product list stays empty; the purchase list holds the user's unconsumed purchases of
     * productIds (null: all).
     */
    public void queryInventory(String userId, List<String> productIds, IQueryListener listener) {
        Inventory inventory = new Inventory();
        for (PurchaseInfo purchase : purchasesOf(userId)) {
            if (productIds == null || productIds.contains(purchase.getProductId())) {
                inventory.getPurchaseInfos().add(purchase);
            }
        }
        listener.onSuccess(inventory);
    }

    /**
     * The extension carries the user id, so that consumePurchase finds the purchase again.
     */
    public void pay(String productId, String userId, IPayListener listener) {
        if (!paying) {
            listener.onPayFailed("payment not completed");
            return;
        }
        String cpOrderId = UUID.randomUUID().toString();
        purchasesOf(userId).add(new PurchaseInfo(cpOrderId, productId, userId));
        listener.onPaid(new PayResult(cpOrderId, productId, productId, userId));
    }

    public void consumePurchase(String productId, String extension, String cpOrderId, IConsumeListener listener) {
        List<PurchaseInfo> purchases = purchasesOf(extension);
        for (PurchaseInfo purchase : purchases) {
            if (purchase.getProductId().equals(productId) && purchase.getCpOrderId().equals(cpOrderId)) {
                purchases.remove(purchase);
                listener.onSuccess();
                return;
            }
        }
        listener.onFailure("no unconsumed purchase " + cpOrderId + " of " + productId);
    }

    private List<PurchaseInfo> purchasesOf(String userId) {
        return purchasesByUser.computeIfAbsent(userId, id -> new ArrayList<>());
    }
}
