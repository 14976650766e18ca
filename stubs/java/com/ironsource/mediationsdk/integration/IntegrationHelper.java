package com.ironsource.mediationsdk.integration;

import android.content.Context;

/** Stand-in for IronSource's integration check: the SDK is not here, so it shows nothing. */
public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    /**
     * This is empty here; IronSource logs each adapter's integration status.
     */
    public static void validateIntegration(Context context) {
    }
}
