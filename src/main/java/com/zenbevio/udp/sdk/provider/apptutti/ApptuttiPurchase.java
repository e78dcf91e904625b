/*
 * Carries one Apptutti purchase between IapHelper, ApptuttiHelper and the game, with chained
 * setters that return this. Because the JSON keys are the field names, renaming, adding or
 * removing a field changes the JSON the helper writes and reads. That includes the
 * storePurchaseJsonString that a PurchaseInfo carries back into consumePurchase.
 */
package com.zenbevio.udp.sdk.provider.apptutti;

/**
 * An Apptutti purchase. ApptuttiHelper serializes every declared field by reflection, so the
 * fields are the JSON keys.
 */
public class ApptuttiPurchase {
    /**
     * The order check's INAPP_PURCHASE_DATA carries this value as cpOrderId, as the tests check.
     */
    private String cpOrderId;
    private String gameOrderId;
    private String productId;
    /**
     * productName, itemType, developerPayload, orderQueryToken, store and storePurchaseJsonString
     * have no getter and are read back only through the reflective JSON. The tests, for instance,
     * find developerPayload in a consumed purchase's store JSON.
     */
    private String productName;
    private String itemType;
    private String developerPayload;
    /**
     * ApptuttiProviderService.consumePurchase reads this from the purchase rebuilt from a
     * PurchaseInfo and passes it to IapHelper.consume.
     */
    private String extension;
    private String originPurchaseData;
    private String orderQueryToken;
    private String store;
    private String storePurchaseJsonString;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public ApptuttiPurchase setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public ApptuttiPurchase setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public ApptuttiPurchase setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ApptuttiPurchase setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public ApptuttiPurchase setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public ApptuttiPurchase setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public String getExtension() {
        return extension;
    }

    public ApptuttiPurchase setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public String getOriginPurchaseData() {
        return originPurchaseData;
    }

    public ApptuttiPurchase setOriginPurchaseData(String originPurchaseData) {
        this.originPurchaseData = originPurchaseData;
        return this;
    }

    public ApptuttiPurchase setOrderQueryToken(String orderQueryToken) {
        this.orderQueryToken = orderQueryToken;
        return this;
    }

    public ApptuttiPurchase setStore(String store) {
        this.store = store;
        return this;
    }

    public ApptuttiPurchase setStorePurchaseJsonString(String storePurchaseJsonString) {
        this.storePurchaseJsonString = storePurchaseJsonString;
        return this;
    }
}
