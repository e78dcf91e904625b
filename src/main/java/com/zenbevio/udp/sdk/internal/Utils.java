/*
 * Delivers channel results to the game. Each send method builds its callback's arguments on the
 * calling thread and posts the callback to the ChannelHandler, whose looper is the main one.
 * Purchase and consume results arrive as channel purchase JSON and become a PurchaseInfo through
 * ApptuttiHelper before posting, while inventory results are passed on as given.
 */
package com.zenbevio.udp.sdk.internal;

import com.zenbevio.udp.BuildConfig;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.provider.ChannelProviderHelper;
import com.zenbevio.udp.sdk.provider.apptutti.ApptuttiHelper;

/**
 * Hands each channel result to the handler, so the game's callback runs on the main thread
 * whichever thread the SDK answered on.
 */
public class Utils {
    /**
     * The application id fixed at build time through BuildConfig, not read from a Context.
     */
    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static void sendInitMessage(ChannelHandler handler, String channel, final int resultCode, final String message,
                                       final String userId, final String extension, final InitCallback callback) {
        handler.post(() -> callback.onInitFinished(resultCode, message, userId, extension));
    }

    public static void sendPurchaseMessage(ChannelHandler handler, String channel, final int resultCode, String purchaseJson,
                                           final String message, final PurchaseCallback callback) {
        // Converted here rather than inside the posted lambda, so the lambda only captures a
        // finished PurchaseInfo, or null when the JSON is null or empty.
        final PurchaseInfo purchaseInfo = toPurchaseInfo(handler, ApptuttiHelper.getInstance(), purchaseJson);
        handler.post(() -> callback.onPurchaseFinished(resultCode, message, purchaseInfo));
    }

    public static void sendQueryInventoryMessage(ChannelHandler handler, String channel, final int resultCode,
                                                 final InventoryInfo inventoryInfo, final String message,
                                                 final PurchaseCallback callback) {
        // Nothing to convert: the InventoryInfo is posted as it is.
        handler.post(() -> callback.onQueryInventoryFinished(resultCode, message, inventoryInfo));
    }

    public static void sendConsumeMessage(ChannelHandler handler, String channel, final int resultCode, String purchaseJson,
                                          final String message, final PurchaseCallback callback) {
        final PurchaseInfo purchaseInfo = toPurchaseInfo(handler, ApptuttiHelper.getInstance(), purchaseJson);
        handler.post(() -> callback.onConsumeFinished(resultCode, message, purchaseInfo));
    }

    /**
     * Reads the channel's purchase JSON back through its helper (APPTUTTI is the one channel);
     * null or "" gives none.
     */
    private static <P> PurchaseInfo toPurchaseInfo(ChannelHandler handler, ChannelProviderHelper<P, ?> helper, String purchaseJson) {
        if (purchaseJson == null || purchaseJson.isEmpty()) {
            return null;
        }
        // Parses the JSON into the channel's purchase type, then lets the helper build the game's
        // PurchaseInfo, with the handler passed along.
        return helper.purchase2PurchaseInfo(handler, helper.jsonString2Purchase(purchaseJson));
    }
}
