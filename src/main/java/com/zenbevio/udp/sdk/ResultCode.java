/*
 * Pairs a success and a failure code for each of the four operations: successes are even (0, 2, 4,
 * 6) and each failure is its success plus one.
 */
package com.zenbevio.udp.sdk;

/**
 * Result codes that the game's callbacks receive.
 */
public final class ResultCode {
    public static final int SDK_INIT_SUCCESS = 0;
    public static final int SDK_INIT_ERROR = 1;
    public static final int SDK_PURCHASE_SUCCESS = 2;
    public static final int SDK_PURCHASE_FAILED = 3;
    public static final int SDK_QUERY_INVENTORY_SUCCESS = 4;
    public static final int SDK_QUERY_INVENTORY_FAILED = 5;
    public static final int SDK_CONSUME_PURCHASE_SUCCESS = 6;
    public static final int SDK_CONSUME_PURCHASE_FAILED = 7;

    private ResultCode() {
    }
}
