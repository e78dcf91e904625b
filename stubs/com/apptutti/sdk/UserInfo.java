package com.apptutti.sdk;

/**
 * Stand-in for the Apptutti SDK's user.
 */
public class UserInfo {
    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
