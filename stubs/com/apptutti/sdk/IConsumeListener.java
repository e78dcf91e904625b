package com.apptutti.sdk;

/**
 * Stand-in for the Apptutti SDK's consume listener.
 */
public interface IConsumeListener {
    void onSuccess();

    void onFailure(String msg);
}
