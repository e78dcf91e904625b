/*
 * Only genOrderQueryToken reads the fields, so each setter must run before the token is made. The
 * tests find a purchase's token carrying its game order id as cpOrderId.
 */
package com.zenbevio.udp.sdk.rest;

import android.util.Base64;

import com.zenbevio.udp.sdk.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The token by which an order is queried: its fields as a JSON object, Base64-encoded.
 */
public class OrderQueryToken {
    private String channelProductId;
    private String channelType;
    private String cpOrderId;
    private String packageName;
    private String clientId;

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String genOrderQueryToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject drops a key whose value is null, so an unset field is absent
            // from the token rather than present as null.
            jsonObject.put("channelProductId", channelProductId)
                    .put("channelType", channelType)
                    .put("cpOrderId", cpOrderId)
                    .put("packageName", packageName)
                    .put("clientId", clientId);
        } catch (JSONException e) {
            Logger.logError("Assemble orderQueryToken JSON error: " + e.getMessage());
        }
        // NO_WRAP keeps the token on one line, without the line breaks that Base64 adds by
        // default.
        return Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
