/*
 * Wraps the Apptutti SDK for init, inventory query, purchase and consume, and turns its callbacks
 * into calls on an IListener. init must succeed first: the init callback sets isInit and keeps the
 * user id that every later SDK request sends, and checkSetupDone throws until then. query and
 * purchase share one inventory listener. purchase first queries its single product and starts pay
 * only when that lookup succeeds, while the isQueryPriceById flag set by whichever of the two ran
 * last decides which path the shared callback takes. Listener, order and payload fields hold the
 * latest call's values and are read back when the asynchronous SDK callbacks fire.
 */
package com.zenbevio.udp.apptutti;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.apptutti.sdk.ApptuttiSDK;
import com.apptutti.sdk.IConsumeListener;
import com.apptutti.sdk.IInitListener;
import com.apptutti.sdk.IPayListener;
import com.apptutti.sdk.IQueryListener;
import com.apptutti.sdk.PayResult;
import com.apptutti.sdk.UserInfo;
import com.apptutti.sdk.server.Inventory;
import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.provider.apptutti.ApptuttiHelper;
import com.zenbevio.udp.sdk.provider.apptutti.ApptuttiPurchase;
import com.zenbevio.udp.sdk.provider.apptutti.IListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IapHelper {
    /**
     * Receives the SDK's init result; success marks the helper ready and keeps the user id that
     * query, purchase and consume send with each request.
     */
    private IInitListener iInitListener = new IInitListener() {
        @Override
        public void onInitializeFailed(String msg) {
            logError("sdk init failure, message = " + msg);
            if (initListener != null) {
                initListener.initFailure(msg);
            }
        }

        @Override
        public void onInitialized(UserInfo userInfo) {
            logDebug("sdk init success");
            isInit = true;
            userId = userInfo.getUserId();
            if (initListener != null) {
                initListener.initSuccess(userInfo);
            }
        }
    };

    /**
     * Builds an ApptuttiPurchase from a paid result, mixing SDK fields with the game order id and
     * developer payload stored by the latest purchase() call.
     */
    private IPayListener payListener = new IPayListener() {
        @Override
        public void onPaid(PayResult payResult) {
            logDebug("sdk purchase success");
            if (purchaseListener != null) {
                // The whole PayResult, serialized by reflection, is kept as originPurchaseData so
                // that a later order check can send it back to the server.
                JSONObject inAppDataSignature = toJsonObject(payResult);
                ApptuttiPurchase purchase = new ApptuttiPurchase();
                purchase.setCpOrderId(payResult.getCpOrderId())
                        .setGameOrderId(gameOrderId)
                        .setProductId(payResult.getProductId())
                        .setProductName(payResult.getProductName())
                        .setDeveloperPayload(developerPayLoad)
                        .setExtension(payResult.getExtension())
                        .setOriginPurchaseData(inAppDataSignature.toString());
                purchaseListener.onPurchaseSuccess(purchase);
            }
        }

        @Override
        public void onPayFailed(String msg) {
            logError("sdk purchase failure, message = " + msg);
            if (purchaseListener != null) {
                purchaseListener.onPurchaseFailure(msg);
            }
        }
    };

    /**
     * Shared by query() and purchase(); a failure on the purchase path is reported as a purchase
     * failure, not as a query failure.
     */
    private IQueryListener iQueryListener = new IQueryListener() {
        @Override
        public void onFailure(String msg) {
            if (isQueryPriceById) {
                logError("sdk purchase failure, message = " + msg);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailure(msg);
                }
            } else {
                logError("sdk query failure, message = " + msg);
                if (queryListener != null) {
                    queryListener.queryFailure(msg);
                }
            }
        }

        @Override
        public void onSuccess(Inventory inventory) {
            if (isQueryPriceById) {
                // The pre-purchase lookup succeeded, so the product and user saved by purchase()
                // go to the SDK's pay step, and its result arrives on payListener.
                ApptuttiSDK.getInstance().pay(productId, userId, payListener);
            } else {
                logDebug("sdk query success");
                if (queryListener != null) {
                    // When the SDK returns no products, each requested id found in the handler's
                    // catalog is added as a CNY product. For ids ["a","b"] with only "a" in the
                    // catalog, one product is added and "b" is dropped without any message.
                    if (inventory.getProductInfos().size() == 0 && handler != null && productIds != null) {
                        for (String id : productIds) {
                            ProductInfo productInfo = handler.getCatalog().get(id);
                            if (productInfo != null) {
                                com.apptutti.sdk.server.json.ProductInfo product = new com.apptutti.sdk.server.json.ProductInfo(
                                        productInfo.getItemType(),
                                        productInfo.getProductId(),
                                        productInfo.getPrice(),
                                        "CNY",
                                        productInfo.getTitle(),
                                        productInfo.getDescription(),
                                        productInfo.isConsumable());
                                inventory.getProductInfos().add(product);
                            }
                        }
                    }
                    queryListener.querySuccess(inventory);
                }
            }
        }
    };

    /**
     * Final stage of consume(); forwards the SDK outcome to the listener saved by that call.
     */
    private IConsumeListener iConsumeListener = new IConsumeListener() {
        @Override
        public void onFailure(String msg) {
            logError("sdk consume failure, message = " + msg);
            if (consumeListener != null) {
                // purchase is the object filled by the latest consume() call.
                consumeListener.consumeFailure(purchase, msg);
            }
        }

        @Override
        public void onSuccess() {
            logDebug("sdk consume success");
            if (consumeListener != null) {
                consumeListener.consumeSuccess(purchase);
            }
        }
    };

    private boolean isInit = false;
    private IListener initListener;
    private ApptuttiPurchase purchase;
    private List<String> productIds;
    private ChannelHandler handler;
    private String gameOrderId;
    private String userId;
    private IListener purchaseListener;
    private IListener queryListener;
    private IListener consumeListener;
    private String developerPayLoad;
    private boolean isQueryPriceById = false;
    private String productId;

    /**
     * Static, so enableDebugLog changes the tag and the debug switch for every IapHelper instance.
     */
    private static String tag = "AppTuttiIapHelper";
    private static boolean enableDebugLog = false;

    public static void enableDebugLog(boolean enable) {
        enableDebugLog(enable, tag);
    }

    public static void enableDebugLog(boolean enable, String inputTag) {
        enableDebugLog = enable;
        tag = inputTag;
    }

    private static void logDebug(String msg) {
        if (enableDebugLog) {
            Log.d(tag, msg);
        }
    }

    /**
     * Errors are logged whether or not debug logging is enabled.
     */
    private static void logError(String msg) {
        Log.e(tag, msg);
    }

    /**
     * Looks up the purchase to consume by querying inventory for purchaseInfo's product, and uses
     * the cached purchase with purchaseInfo's cpOrderId. If there is none, the consume fails.
     */
    public void consume(PurchaseInfo purchaseInfo, final String extension, final IListener consumeListener) {
        checkSetupDone("consume");
        this.consumeListener = consumeListener;
        // Starts empty and is filled only once the inventory lookup finds the order, so the shared
        // consume listener reports it with the SDK fields merged in.
        this.purchase = new ApptuttiPurchase();
        // The cpOrderId comes from the store JSON saved in purchaseInfo, not from the SDK, and is
        // matched against the inventory below.
        final String cpOrderId = ApptuttiHelper.getInstance().purchaseInfo2Purchase(purchaseInfo).getCpOrderId();
        ApptuttiSDK.getInstance().queryInventory(userId, Collections.singletonList(purchaseInfo.getProductId()), new IQueryListener() {
            @Override
            public void onFailure(String msg) {
                if (consumeListener != null) {
                    // A lookup failure becomes a generic consume failure with no purchase
                    // attached; the SDK message is not passed on.
                    consumeListener.consumeFailure(null, "consume failed");
                }
            }

            @Override
            public void onSuccess(Inventory inventory) {
                com.apptutti.sdk.server.json.PurchaseInfo cacheInfo = null;
                if (inventory != null && inventory.getPurchaseInfos() != null) {
                    // No break: if several entries share the cpOrderId, the last one wins.
                    for (com.apptutti.sdk.server.json.PurchaseInfo info : inventory.getPurchaseInfos()) {
                        if (info.getCpOrderId().equals(cpOrderId)) {
                            cacheInfo = info;
                        }
                    }
                }
                if (cacheInfo != null) {
                    // Merges SDK fields with the caller's token, store and game order id so that
                    // the success callback can rebuild the full purchase details.
                    purchase.setCpOrderId(cacheInfo.getCpOrderId())
                            .setProductId(cacheInfo.getProductId())
                            .setItemType(cacheInfo.getItemType())
                            .setExtension(cacheInfo.getExtension())
                            .setOrderQueryToken(purchaseInfo.getOrderQueryToken())
                            .setStore(purchaseInfo.getStore())
                            .setGameOrderId(purchaseInfo.getGameOrderId())
                            .setStorePurchaseJsonString(purchaseInfo.getStorePurchaseJsonString());
                    // Uses the extension given to consume(), not the cached purchase's own
                    // extension.
                    ApptuttiSDK.getInstance().consumePurchase(purchaseInfo.getProductId(), extension, cacheInfo.getCpOrderId(), iConsumeListener);
                } else if (consumeListener != null) {
                    consumeListener.consumeFailure(null, "consume failed");
                }
            }
        });
    }

    public void init(Activity activity, String appKey, IListener initListener) {
        this.initListener = initListener;
        // Looper.prepare throws if the calling thread already has a Looper, so init must run on a
        // thread without one, and only once on that thread.
        Looper.prepare();
        ApptuttiSDK.getInstance().init(activity, appKey, iInitListener);
    }

    public void purchase(String productId, String gameOrderId, ChannelHandler handler,
                         String developerPayLoad, IListener purchaseListener) {
        checkSetupDone("purchase");
        this.purchaseListener = purchaseListener;
        this.developerPayLoad = developerPayLoad;
        this.handler = handler;
        this.productId = productId;
        this.gameOrderId = gameOrderId;
        // Routes the shared query callback to the pay path.
        this.isQueryPriceById = true;
        // Inventory is queried for just this product before paying; pay is started only from that
        // query's success callback.
        List<String> products = new ArrayList<>();
        products.add(productId);
        ApptuttiSDK.getInstance().queryInventory(userId, products, iQueryListener);
    }

    public void query(ChannelHandler handler, List<String> productIds, IListener queryListener) {
        checkSetupDone("query");
        this.handler = handler;
        this.queryListener = queryListener;
        this.productIds = productIds;
        // Routes the shared query callback back to query reporting, even if an earlier purchase
        // had set it to the pay path.
        this.isQueryPriceById = false;
        ApptuttiSDK.getInstance().queryInventory(userId, productIds, iQueryListener);
    }

    /**
     * Throws IllegalStateException until the SDK has reported a successful init.
     */
    private void checkSetupDone(String operation) {
        if (!isInit) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAP helper is not set up. Can't perform operation: " + operation);
        }
    }

    private JSONObject toJsonObject(PayResult payResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every declared field of the PayResult's runtime class becomes a key named after that
            // field. On a JSON or access error the loop stops, and the fields already added are
            // returned.
            for (Field field : payResult.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                jsonObject.put(field.getName(), field.get(payResult));
            }
        } catch (JSONException e) {
            Logger.logError("JSONException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.logError("IllegalAccessException: " + e.getMessage());
        }
        return jsonObject;
    }
}
