package com.zenbevio.udp.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;
import com.zenbevio.udp.sdk.provider.apptutti.ApptuttiProviderService;

import java.util.Map;

/**
 * The channel's hub on the main looper: holds the game's settings and local catalog (productId to
 * ProductInfo) and the channel's provider service. APPTUTTI is the one channel.
 */
public class ChannelHandler extends Handler {
    private final AppInfo appInfo;
    private final Map<String, ProductInfo> catalog;
    private final ChannelProviderService providerService;

    public ChannelHandler(AppInfo appInfo, Map<String, ProductInfo> catalog) {
        super(Looper.getMainLooper());
        // These fields are assigned before this is passed to the provider service, so the service
        // finds them already set.
        this.appInfo = appInfo;
        // The map is kept, not copied, so later changes to it show through getCatalog().
        this.catalog = catalog;
        this.providerService = new ApptuttiProviderService(this);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Map<String, ProductInfo> getCatalog() {
        return catalog;
    }

    public ChannelProviderService getProviderService() {
        return providerService;
    }
}
