package com.my.target.common;

/** Stand-in for myTarget's privacy settings: keeps the user's consent flag. */
public final class MyTargetPrivacy {

    private static Boolean userConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    /** Read-back for tests: the flag last given, or null. */
    public static Boolean getUserConsent() {
        return userConsent;
    }
}
