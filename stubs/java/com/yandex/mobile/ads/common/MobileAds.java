package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' settings: keeps the user's consent flag. */
public final class MobileAds {

    private static Boolean userConsent;

    private MobileAds() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    /** Read-back for tests: the flag last given, or null. */
    public static Boolean getUserConsent() {
        return userConsent;
    }
}
