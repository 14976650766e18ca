package com.ironsource.adqualitysdk.sdk;

/** Stand-in for IronSource ad quality's configuration, built with its defaults. */
public class ISAdQualityConfig {

    public static class Builder {

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig();
        }
    }
}
