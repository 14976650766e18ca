package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for IronSource LevelPlay (the ad service is not here). Loads answer the registered
 * listener's onAdReady on the main Looper, and an ad is ready from then until it is shown; a
 * shown ad opens, pays 0 (rewarded: rewards) and closes; showing with nothing ready answers
 * onAdShowFailed. Consent, user id, metadata, app key and the pause state are kept; the test
 * suite shows nothing.
 */
public final class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO,
        BANNER
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, String> metaData = new HashMap<>();
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedListener;
    private static AdInfo interstitial;
    private static AdInfo rewardedVideo;
    private static Boolean consent;
    private static String userId;
    private static String appKey;
    private static boolean paused;

    private IronSource() {
    }

    private static AdInfo adInfo(String adUnit) {
        return new AdInfo(adUnit, "ironsource", 0.0, "BID");
    }

    /**
     * Only the key is kept; the ad units are ignored and nothing starts, unlike IronSource, which
     * initialises the SDK for the listed units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setUserId(String userId) {
        IronSource.userId = userId;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    /** The device's advertising id, kept in the app's settings. */
    public static String getAdvertiserId(Context context) {
        var settings = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        if (!settings.contains("id")) {
            settings.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        return settings.getString("id", null);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        handler.post(() -> banner.getLevelPlayBannerListener().onAdLoaded(adInfo("banner")));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }

    /**
     * Every load is ready on the main Looper with no request made, so onAdLoadFailed is never
     * called, unlike IronSource, which fetches an ad that may fail.
     */
    public static void loadInterstitial() {
        handler.post(() -> {
            interstitial = adInfo("interstitial");
            interstitialListener.onAdReady(interstitial);
        });
    }

    public static boolean isInterstitialReady() {
        return interstitial != null;
    }

    /**
     * No ad is displayed: open, show-succeeded and close run back to back at once, where
     * IronSource closes only when the user dismisses the ad.
     */
    public static void showInterstitial() {
        AdInfo ad = interstitial;
        interstitial = null;
        handler.post(() -> {
            if (ad == null) {
                interstitialListener.onAdShowFailed(new IronSourceError("No interstitial ad is ready"), null);
                return;
            }
            interstitialListener.onAdOpened(ad);
            interstitialListener.onAdShowSucceeded(ad);
            interstitialListener.onAdClosed(ad);
        });
    }

    public static void loadRewardedVideo() {
        handler.post(() -> {
            rewardedVideo = adInfo("rewarded_video");
            rewardedListener.onAdReady(rewardedVideo);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideo != null;
    }

    public static void showRewardedVideo() {
        AdInfo ad = rewardedVideo;
        rewardedVideo = null;
        handler.post(() -> {
            if (ad == null) {
                rewardedListener.onAdShowFailed(new IronSourceError("No rewarded video is available"), null);
                return;
            }
            rewardedListener.onAdOpened(ad);
            rewardedListener.onAdRewarded(new Placement(), ad);
            rewardedListener.onAdClosed(ad);
        });
    }

    /**
     * This is empty here; IronSource opens its test suite screen.
     */
    public static void launchTestSuite(Context context) {
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    /** Read-backs for tests. */
    public static Boolean getConsent() {
        return consent;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getMetaData(String key) {
        return metaData.get(key);
    }

    public static boolean isPaused() {
        return paused;
    }
}
