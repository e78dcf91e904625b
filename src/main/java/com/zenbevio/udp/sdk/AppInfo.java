package com.zenbevio.udp.sdk;

/**
 * The game's settings: its client id and the Apptutti app key.
 */
public class AppInfo {
    private final String clientId;
    private final String appKey;

    public AppInfo(String clientId, String appKey) {
        // Neither value is checked here; an empty appKey makes init report SDK_INIT_ERROR, and
        // clientId goes into each purchase's order query token.
        this.clientId = clientId;
        this.appKey = appKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppKey() {
        return appKey;
    }
}
