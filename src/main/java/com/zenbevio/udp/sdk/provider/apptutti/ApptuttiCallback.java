/*
 * Converts IapHelper's IListener events into result messages that Utils sends through the channel
 * handler, tagged with the APPTUTTI channel and a ResultCode. Purchases, consumes and inventory
 * entries are serialized with ApptuttiHelper. A successful purchase also records cpOrderId to
 * gameOrderId in the provider service's cache, so later queries and consumes can look the game
 * order and developer payload back up. An instance is built either for init, with only
 * initCallback set, or for store operations, with only purchaseCallback set.
 */
package com.zenbevio.udp.sdk.provider.apptutti;

import com.apptutti.sdk.UserInfo;
import com.apptutti.sdk.server.Inventory;
import com.apptutti.sdk.server.json.ProductInfo;
import com.apptutti.sdk.server.json.PurchaseInfo;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.ResultCode;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.internal.Utils;

public class ApptuttiCallback implements IListener {
    private static final String CHANNEL = "APPTUTTI";

    private PurchaseCallback purchaseCallback;
    private InitCallback initCallback;
    private ChannelHandler handler;
    private ApptuttiHelper apptuttiHelper = ApptuttiHelper.getInstance();

    /**
     * Init-only instance; purchaseCallback stays null.
     */
    public ApptuttiCallback(ChannelHandler handler, InitCallback initCallback) {
        this.handler = handler;
        this.initCallback = initCallback;
    }

    /**
     * Store-operation instance; initCallback stays null.
     */
    public ApptuttiCallback(ChannelHandler handler, PurchaseCallback purchaseCallback) {
        this.handler = handler;
        this.purchaseCallback = purchaseCallback;
    }

    @Override
    public void consumeFailure(ApptuttiPurchase apptuttiPurchase, String msg) {
        Logger.logInfo("This is apptutti, consume failure, message = " + msg);
        // A null purchase, as when consume's inventory lookup fails, sends no purchase JSON.
        Utils.sendConsumeMessage(handler, CHANNEL, ResultCode.SDK_CONSUME_PURCHASE_FAILED,
                apptuttiPurchase == null ? null : apptuttiHelper.purchase2JsonString(apptuttiPurchase), msg, purchaseCallback);
    }

    @Override
    public void consumeSuccess(ApptuttiPurchase apptuttiPurchase) {
        Logger.logInfo("This is apptutti, consume success.");
        if (apptuttiPurchase == null) {
            Utils.sendConsumeMessage(handler, CHANNEL, ResultCode.SDK_CONSUME_PURCHASE_SUCCESS, null, "", purchaseCallback);
        } else {
            // The payload is looked up in the cache by game order id; when none is stored it is an
            // empty string.
            apptuttiPurchase.setDeveloperPayload(((ApptuttiProviderService) this.handler.getProviderService()).cache.getDeveloperPayload(apptuttiPurchase.getGameOrderId()));
            Utils.sendConsumeMessage(handler, CHANNEL, ResultCode.SDK_CONSUME_PURCHASE_SUCCESS, apptuttiHelper.purchase2JsonString(apptuttiPurchase), "", purchaseCallback);
        }
    }

    @Override
    public void initFailure(String msg) {
        Logger.logInfo("This is apptutti, init failure.");
        Utils.sendInitMessage(handler, CHANNEL, ResultCode.SDK_INIT_ERROR, msg,"", "", initCallback);
    }

    @Override
    public void initSuccess(UserInfo userInfo) {
        Logger.logInfo("This is apptutti, init success.");
        Utils.sendInitMessage(handler, CHANNEL, ResultCode.SDK_INIT_SUCCESS, "", "", "", initCallback);
    }

    @Override
    public void onPurchaseFailure(String msg) {
        Logger.logInfo("This is apptutti, purchase failure, message = " + msg);
        Utils.sendPurchaseMessage(handler, CHANNEL, ResultCode.SDK_PURCHASE_FAILED, "", msg, purchaseCallback);
    }

    @Override
    public void onPurchaseSuccess(ApptuttiPurchase apptuttiPurchase) {
        Logger.logInfo("This is apptutti, purchase success.");
        ((ApptuttiProviderService) this.handler.getProviderService()).cache.saveCpOrderId(apptuttiPurchase.getCpOrderId(), apptuttiPurchase.getGameOrderId());
        // The mapping is saved before the message goes out, so a query made right after success
        // can already resolve this cpOrderId.
        Utils.sendPurchaseMessage(handler, CHANNEL, ResultCode.SDK_PURCHASE_SUCCESS, apptuttiHelper.purchase2JsonString(apptuttiPurchase),"", purchaseCallback);
    }

    @Override
    public void queryFailure(String msg) {
        Logger.logInfo("This is apptutti, query failure, message = " + msg);
        // The SDK message is passed through, with no inventory attached.
        Utils.sendQueryInventoryMessage(handler, CHANNEL, ResultCode.SDK_QUERY_INVENTORY_FAILED, null, msg, purchaseCallback);
    }

    @Override
    public void querySuccess(Inventory inventory) {
        Logger.logInfo("This is apptutti, query success.");
        InventoryInfo inventoryInfo = new InventoryInfo();
        // Null lists are skipped, so an inventory with neither list still sends success with an
        // empty InventoryInfo.
        if (inventory.getProductInfos() != null) {
            for (ProductInfo product : inventory.getProductInfos()) {
                inventoryInfo.addProductInfo(apptuttiHelper.product2ProductInfo(handler, product));
            }
        }
        if (inventory.getPurchaseInfos() != null) {
            for (PurchaseInfo purchaseInfo : inventory.getPurchaseInfos()) {
                // Two cache lookups: cpOrderId to gameOrderId, then gameOrderId to payload. An
                // order with no stored mapping gets an empty game order id.
                String gameOrderId = ((ApptuttiProviderService) this.handler.getProviderService()).cache.getGameOrderId(purchaseInfo.getCpOrderId());
                String developerPayload = ((ApptuttiProviderService) this.handler.getProviderService()).cache.getDeveloperPayload(gameOrderId);
                ApptuttiPurchase apptuttiPurchase = new ApptuttiPurchase();
                apptuttiPurchase.setCpOrderId(purchaseInfo.getCpOrderId())
                        .setItemType(purchaseInfo.getItemType())
                        .setProductId(purchaseInfo.getProductId())
                        .setExtension(purchaseInfo.getExtension())
                        .setGameOrderId(gameOrderId)
                        .setDeveloperPayload(developerPayload);
                inventoryInfo.addPurchaseInfo(apptuttiHelper.purchase2PurchaseInfo(handler, apptuttiPurchase));
            }
        }
        Utils.sendQueryInventoryMessage(handler, CHANNEL, ResultCode.SDK_QUERY_INVENTORY_SUCCESS, inventoryInfo, "", purchaseCallback);
    }
}
