package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AppLovin's SDK (the ad service is not here): initialize keeps the configuration
 * and answers onSdkInitialized on the main Looper; the mediation debugger shows nothing.
 */
public class AppLovinSdk {

    private static final AppLovinSdk instance = new AppLovinSdk();

    private AppLovinSdkInitializationConfiguration configuration;

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        this.configuration = configuration;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void showMediationDebugger() {
    }

    /** Read-back for tests: the SDK key of the last initialization, or null. */
    public String getSdkKey() {
        return configuration == null ? null : configuration.getSdkKey();
    }

    public interface SdkInitializationListener {

        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
