package com.facebook;

import java.util.Set;

/**
 * Stand-in for the Facebook SDK's access token: n() is the user id, k() the granted permissions,
 * d() the current token or null.
 */
public class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken d() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String n() {
        return userId;
    }

    public Set<String> k() {
        return permissions;
    }
}
