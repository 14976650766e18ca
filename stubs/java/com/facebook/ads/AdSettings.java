package com.facebook.ads;

/** Stand-in for Facebook Audience Network's settings: keeps the data processing options. */
public final class AdSettings {

    private static String[] dataProcessingOptions;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    /** Read-back for tests: the options last given, or null. */
    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }
}
