/*
 * Pairs a success and a failure report for each of the four SDK calls; only consume's failure also
 * receives the purchase it was about.
 */
package com.zenbevio.udp.sdk.provider.apptutti;

import com.apptutti.sdk.UserInfo;
import com.apptutti.sdk.server.Inventory;

/**
 * What IapHelper reports for each SDK call.
 */
public interface IListener {
    void initSuccess(UserInfo userInfo);

    void initFailure(String msg);

    void onPurchaseSuccess(ApptuttiPurchase purchase);

    void onPurchaseFailure(String msg);

    void querySuccess(Inventory inventory);

    void queryFailure(String msg);

    void consumeSuccess(ApptuttiPurchase purchase);

    void consumeFailure(ApptuttiPurchase purchase, String msg);
}
