/*
 * Lists the four operations a channel offers. init reports to an InitCallback, and the other three
 * report to the matching PurchaseCallback method. The tests expect purchase, query and consume to
 * throw IllegalStateException before init.
 */
package com.zenbevio.udp.sdk.provider;

import android.app.Activity;

import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;

import java.util.List;

/**
 * A channel's operations, as the game calls them through ChannelHandler.getProviderService().
 */
public interface ChannelProviderService {
    void init(Activity activity, InitCallback callback);

    void purchase(String productId, String developerPayload, PurchaseCallback callback);

    void queryInventory(List<String> productIds, PurchaseCallback callback);

    void consumePurchase(PurchaseInfo purchaseInfo, PurchaseCallback callback);
}
