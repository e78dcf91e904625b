package com.apptutti.sdk;

import com.apptutti.sdk.server.Inventory;

/**
 * Stand-in for the Apptutti SDK's inventory query listener.
 */
public interface IQueryListener {
    void onSuccess(Inventory inventory);

    void onFailure(String msg);
}
