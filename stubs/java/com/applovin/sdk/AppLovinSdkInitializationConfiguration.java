package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin's initialization configuration: the SDK key and mediation provider. */
public class AppLovinSdkInitializationConfiguration {

    private final String sdkKey;

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public static class Builder {

        private final String sdkKey;

        private Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        /**
         * The provider is dropped here, unlike AppLovin's builder, which keeps it in the built
         * configuration.
         */
        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey);
        }
    }
}
