package com.zenbevio.udp.sdk.rest;

/**
 * The data that an order check sends for a purchase.
 */
public class OrderCheckRequest {
    /**
     * A JSON string that holds RESPONSE_CODE and the pay result, itself JSON, under
     * INAPP_PURCHASE_DATA.
     */
    private String checkData;

    public String getCheckData() {
        return checkData;
    }

    public void setCheckData(String checkData) {
        this.checkData = checkData;
    }
}
