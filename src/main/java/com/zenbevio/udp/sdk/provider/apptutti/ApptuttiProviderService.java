package com.zenbevio.udp.sdk.provider.apptutti;

import android.app.Activity;

import com.zenbevio.udp.apptutti.IapHelper;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;

import java.util.List;
import java.util.UUID;

/**
 * The APPTUTTI channel: hands each call on to one IapHelper, with an ApptuttiCallback that
 * reports back to the game through the handler.
 */
public class ApptuttiProviderService implements ChannelProviderService {
    /**
     * Null until init; purchase checks it so that calls made before init are refused.
     */
    ApptuttiCache cache;
    private final IapHelper iapHelper = new IapHelper();
    private final ChannelHandler handler;

    public ApptuttiProviderService(ChannelHandler handler) {
        this.handler = handler;
    }

    /**
     * IapHelper.init calls Looper.prepare(), which throws on a thread that has a Looper, so it runs
     * on a new thread and the game may call init from its main thread.
     */
    @Override
    public void init(final Activity activity, InitCallback callback) {
        // Each init replaces the cache with a new one for the given activity.
        cache = new ApptuttiCache(activity);
        final ApptuttiCallback apptuttiCallback = new ApptuttiCallback(handler, callback);
        new Thread(() -> iapHelper.init(activity, handler.getAppInfo().getAppKey(), apptuttiCallback)).start();
    }

    @Override
    public void purchase(String productId, String developerPayload, PurchaseCallback callback) {
        if (cache == null) {
            throw new IllegalStateException("IAP helper is not set up. Can't perform operation: purchase");
        }
        // A fresh UUID for every purchase, so two buys of the same product get different order
        // ids.
        String gameOrderId = UUID.randomUUID().toString();
        // The payload is stored before the SDK call, so the entry exists for the whole purchase.
        cache.add(gameOrderId, developerPayload);
        iapHelper.purchase(productId, gameOrderId, handler, developerPayload, new ApptuttiCallback(handler, callback));
    }

    @Override
    public void queryInventory(List<String> productIds, PurchaseCallback callback) {
        iapHelper.query(handler, productIds, new ApptuttiCallback(handler, callback));
    }

    @Override
    public void consumePurchase(PurchaseInfo purchaseInfo, PurchaseCallback callback) {
        // The extension travels inside the channel purchase, which is rebuilt here from the
        // PurchaseInfo.
        String extension = ApptuttiHelper.getInstance().purchaseInfo2Purchase(purchaseInfo).getExtension();
        iapHelper.consume(purchaseInfo, extension, new ApptuttiCallback(handler, callback));
    }
}
