package com.vungle.ads;

/** Stand-in for Vungle's privacy settings (obfuscated name b2): keeps the GDPR status given. */
public final class b2 {

    private static Boolean gdprConsent;

    private b2() {
    }

    /**
     * The message version is ignored.
     */
    public static void setGDPRStatus(boolean consent, String consentMessageVersion) {
        gdprConsent = consent;
    }

    /** Read-back for tests: the status last given, or null. */
    public static Boolean getGDPRStatus() {
        return gdprConsent;
    }
}
