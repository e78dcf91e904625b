package com.apptutti.sdk;

/**
 * Stand-in for the Apptutti SDK's pay listener.
 */
public interface IPayListener {
    void onPaid(PayResult payResult);

    void onPayFailed(String msg);
}
