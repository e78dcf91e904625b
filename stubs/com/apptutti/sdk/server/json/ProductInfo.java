package com.apptutti.sdk.server.json;

/**
 * Stand-in for the Apptutti SDK's product.
 */
public class ProductInfo {
    private final String itemType;
    private final String productId;
    private final String price;
    private final String currency;
    private final String productTitle;
    private final String productDescription;
    private final boolean consumable;

    public ProductInfo(String itemType, String productId, String price, String currency, String productTitle,
                       String productDescription, boolean consumable) {
        this.itemType = itemType;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.productTitle = productTitle;
        this.productDescription = productDescription;
        this.consumable = consumable;
    }

    public String getItemType() {
        return itemType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public boolean isConsumable() {
        return consumable;
    }
}
