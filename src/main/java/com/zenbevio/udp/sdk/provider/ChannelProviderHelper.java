package com.zenbevio.udp.sdk.provider;

import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;

/**
 * Converts a channel's own types to the game's: P is the channel's purchase type, Q its product
 * type.
 */
public interface ChannelProviderHelper<P, Q> {
    /**
     * Gives null for malformed JSON instead of throwing. This method and purchase2JsonString
     * round-trip a purchase.
     */
    P jsonString2Purchase(String jsonStr);

    ProductInfo product2ProductInfo(ChannelHandler handler, Q product);

    String purchase2JsonString(P purchase);

    PurchaseInfo purchase2PurchaseInfo(ChannelHandler handler, P purchase);

    P purchaseInfo2Purchase(PurchaseInfo purchaseInfo);

    /**
     * Fills request.checkData with the JSON that the order check sends.
     */
    void setOrderCheckRequest(PurchaseInfo purchaseInfo, OrderCheckRequest request);
}
