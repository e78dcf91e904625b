/*
 * Keeps Apptutti order links in one private SharedPreferences file: cpOrderId maps to gameOrderId,
 * and gameOrderId maps to the developer payload. Unknown keys read as an empty string.
 */
package com.zenbevio.udp.sdk.provider.apptutti;

import android.content.Context;
import android.content.SharedPreferences;

public class ApptuttiCache {
    private static final String preference_file_key = "apptutti.sharedPref";

    /**
     * Static, so each new ApptuttiCache points every instance at the preferences obtained from the
     * latest context.
     */
    private static SharedPreferences sharedPreferences;

    public ApptuttiCache(Context context) {
        sharedPreferences = context.getSharedPreferences(preference_file_key, Context.MODE_PRIVATE);
    }

    void add(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    String getGameOrderId(String cpOrderId) {
        return sharedPreferences.getString(cpOrderId, "");
    }

    void saveCpOrderId(String cpOrderId, String gameOrderId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(cpOrderId, gameOrderId);
        editor.apply();
    }

    String getDeveloperPayload(String gameOrderId) {
        return sharedPreferences.getString(gameOrderId, "");
    }

}
