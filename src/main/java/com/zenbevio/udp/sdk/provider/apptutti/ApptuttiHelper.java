/*
 * Converts between Apptutti SDK objects, the ApptuttiPurchase model and the sdk package's
 * PurchaseInfo and ProductInfo types, through one lazily created shared instance. A purchase is
 * stored as JSON built by reflection from its declared fields and read back by fromJsonString,
 * which restores only the keys it knows. purchase2PurchaseInfo wraps that JSON with an order query
 * token and the cached developer payload. setOrderCheckRequest later pulls the original SDK
 * payment data back out for a server order check.
 */
package com.zenbevio.udp.sdk.provider.apptutti;

import com.apptutti.sdk.server.json.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.provider.ChannelProviderHelper;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;
import com.zenbevio.udp.sdk.rest.OrderQueryToken;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class ApptuttiHelper implements ChannelProviderHelper<ApptuttiPurchase, ProductInfo> {
    private static final String CHANNEL = "APPTUTTI";
    private static ApptuttiHelper instance;

    public static ApptuttiHelper getInstance() {
        if (instance == null) {
            instance = new ApptuttiHelper();
        }
        return instance;
    }

    /**
     * Reads seven known keys, and any absent key leaves that field unset. Malformed JSON gives
     * null, which callers receive as is.
     */
    private ApptuttiPurchase fromJsonString(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ApptuttiPurchase purchase = new ApptuttiPurchase();
            if (jsonObject.has("productId")) {
                purchase.setProductId((String) jsonObject.get("productId"));
            }
            if (jsonObject.has("developerPayload")) {
                purchase.setDeveloperPayload((String) jsonObject.get("developerPayload"));
            }
            if (jsonObject.has("cpOrderId")) {
                purchase.setCpOrderId((String) jsonObject.get("cpOrderId"));
            }
            if (jsonObject.has("gameOrderId")) {
                purchase.setGameOrderId((String) jsonObject.get("gameOrderId"));
            }
            if (jsonObject.has("productName")) {
                purchase.setProductName((String) jsonObject.get("productName"));
            }
            if (jsonObject.has("extension")) {
                purchase.setExtension((String) jsonObject.get("extension"));
            }
            if (jsonObject.has("originPurchaseData")) {
                purchase.setOriginPurchaseData((String) jsonObject.get("originPurchaseData"));
            }
            return purchase;
        } catch (JSONException e) {
            Logger.logError("JSONException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Field names become JSON keys, so renaming an ApptuttiPurchase field changes the stored
     * format and what fromJsonString can read back. On an exception the partly filled object is
     * returned.
     */
    private JSONObject toJsonObject(ApptuttiPurchase purchase) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Field field : purchase.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                jsonObject.put(field.getName(), field.get(purchase));
            }
        } catch (JSONException e) {
            Logger.logError("JSONException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.logError("IllegalAccessException: " + e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public ApptuttiPurchase jsonString2Purchase(String jsonStr) {
        return fromJsonString(jsonStr);
    }

    @Override
    public com.zenbevio.udp.sdk.ProductInfo product2ProductInfo(ChannelHandler handler, ProductInfo product) {
        com.zenbevio.udp.sdk.ProductInfo productInfo = new com.zenbevio.udp.sdk.ProductInfo();
        productInfo.setProductId(product.getProductId())
                .setItemType(product.getItemType())
                .setPrice(product.getPrice() + product.getCurrency())
                .setCurrency(product.getCurrency())
                .setTitle(product.getProductTitle())
                .setDescription(product.getProductDescription())
                .setConsumable(product.isConsumable());
        return productInfo;
    }

    @Override
    public String purchase2JsonString(ApptuttiPurchase purchase) {
        return toJsonObject(purchase).toString();
    }

    @Override
    public PurchaseInfo purchase2PurchaseInfo(ChannelHandler handler, ApptuttiPurchase purchase) {
        OrderQueryToken queryToken = new OrderQueryToken();
        queryToken.setChannelProductId(purchase.getProductId());
        queryToken.setChannelType(CHANNEL);
        // The token's cpOrderId slot holds the game order id, not the Apptutti cpOrderId.
        queryToken.setCpOrderId(purchase.getGameOrderId());
        queryToken.setPackageName(Utils.getPackageName());
        queryToken.setClientId(handler.getAppInfo().getClientId());
        // The payload comes from the cache keyed by game order id rather than from the purchase
        // object; a missing entry gives an empty string.
        String developerPayload = ((ApptuttiProviderService) handler.getProviderService()).cache.getDeveloperPayload(purchase.getGameOrderId());
        PurchaseInfo.Builder builder = new PurchaseInfo.Builder(purchase.getProductId(), purchase.getGameOrderId());
        builder.store(CHANNEL)
                .developerPayload(developerPayload)
                .storePurchaseJsonString(purchase2JsonString(purchase))
                .orderQueryToken(queryToken.genOrderQueryToken());
        return builder.build();
    }

    @Override
    public ApptuttiPurchase purchaseInfo2Purchase(PurchaseInfo purchaseInfo) {
        // Depends on the store JSON having been produced by purchase2JsonString.
        return jsonString2Purchase(purchaseInfo.getStorePurchaseJsonString());
    }

    @Override
    public void setOrderCheckRequest(PurchaseInfo purchaseInfo, OrderCheckRequest request) {
        ApptuttiPurchase purchase = purchaseInfo2Purchase(purchaseInfo);
        JSONObject inAppDataSignature = new JSONObject();
        try {
            // RESPONSE_CODE is fixed at 0; INAPP_PURCHASE_DATA is the PayResult JSON captured when
            // payment succeeded.
            inAppDataSignature.put("RESPONSE_CODE", 0)
                    .put("INAPP_PURCHASE_DATA", purchase.getOriginPurchaseData());
        } catch (JSONException e) {
            Logger.logError("Assemble orderCheckRequest JSON error: " + e.getMessage());
        }
        // On a JSON error the request still gets whatever was assembled, which may be an empty
        // object.
        request.setCheckData(inAppDataSignature.toString());
    }
}
