package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook login result (obfuscated name i_2): a() is the new token. */
public class i_2 {

    private final AccessToken accessToken;

    i_2(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }
}
