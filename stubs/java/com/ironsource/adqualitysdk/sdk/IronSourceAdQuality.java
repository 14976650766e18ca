package com.ironsource.adqualitysdk.sdk;

import android.content.Context;

/** Stand-in for IronSource ad quality: keeps the app key it was started with and the user id. */
public class IronSourceAdQuality {

    private static final IronSourceAdQuality instance = new IronSourceAdQuality();

    private String appKey;
    private String userId;

    public static IronSourceAdQuality getInstance() {
        return instance;
    }

    /**
     * Only the key is kept; context and config are ignored and no ad quality monitoring starts.
     */
    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        this.appKey = appKey;
    }

    public void changeUserId(String userId) {
        this.userId = userId;
    }

    /** Read-back for tests. */
    public String getAppKey() {
        return appKey;
    }

    /** Read-back for tests. */
    public String getUserId() {
        return userId;
    }
}
