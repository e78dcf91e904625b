package com.apptutti.sdk;

/**
 * Stand-in for the Apptutti SDK's init listener.
 */
public interface IInitListener {
    void onInitialized(UserInfo userInfo);

    void onInitializeFailed(String msg);
}
