/*
 * Holds one product's fields, each set by a chained setter that returns this, so a whole product
 * is built in one expression as the tests build their catalog. Unset fields stay null and
 * consumable stays false.
 */
package com.zenbevio.udp.sdk;

/**
 * A product of the game's catalog or of a channel's inventory.
 */
public class ProductInfo {
    private String productId;
    private String itemType;
    private String price;
    private String currency;
    private String title;
    private String description;
    private boolean consumable;

    public String getProductId() {
        return productId;
    }

    public ProductInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getItemType() {
        return itemType;
    }

    public ProductInfo setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    /**
     * Price is text, not a number: the tests expect a queried product's price to be the catalog
     * price with its currency appended, so "6" comes back as "6CNY".
     */
    public String getPrice() {
        return price;
    }

    public ProductInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public ProductInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ProductInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public ProductInfo setConsumable(boolean consumable) {
        this.consumable = consumable;
        return this;
    }
}
