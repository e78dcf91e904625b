package com.zenbevio.udp.sdk;

/**
 * The game's callback for init, called on the main thread.
 */
public interface InitCallback {
    /**
     * resultCode is ResultCode.SDK_INIT_SUCCESS or SDK_INIT_ERROR; on failure message gives the
     * reason, such as "app key is empty".
     */
    void onInitFinished(int resultCode, String message, String userId, String extension);
}
