package com.google.firebase.installations;

/** Stand-in for Firebase Installations' token result (obfuscated name g_2): b() is the token. */
public class g_2 {

    private final String token;

    g_2(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
