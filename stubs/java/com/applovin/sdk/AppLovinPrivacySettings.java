package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin's privacy settings: keeps the consent flag. */
public final class AppLovinPrivacySettings {

    private static boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    /** Read-back for tests: the flag last given. */
    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
