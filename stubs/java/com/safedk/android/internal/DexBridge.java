package com.safedk.android.internal;

import android.app.Application;

/** Stand-in for SafeDK's start-up hook: SafeDK is not here, so it does nothing. */
public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
    }
}
