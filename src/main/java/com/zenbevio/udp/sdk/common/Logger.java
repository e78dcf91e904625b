/*
 * Writes info and error messages to Android's log under the one tag "UDP".
 */
package com.zenbevio.udp.sdk.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "UDP";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
