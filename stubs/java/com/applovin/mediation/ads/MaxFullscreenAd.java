package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for what AppLovin MAX's interstitial and rewarded ads share (the ad service is not
 * here): loadAd answers onAdLoaded, isReady holds from then until the ad is shown, and showAd
 * answers onAdDisplayed, onAdRevenuePaid, the reward where there is one, then onAdHidden. The
 * stand-in's ads pay 0.
 */
abstract class MaxFullscreenAd<L extends MaxAdListener> {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    protected L listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Every load here fills at once from network "AppLovin" and never calls onAdLoadFailed, unlike
     * AppLovin MAX, whose loads can fail.
     */
    public void loadAd() {
        MaxAd ad = new MaxAd(adUnitId, "AppLovin", 0);
        handler.post(() -> {
            loadedAd = ad;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity) {
        MaxAd ad = loadedAd;
        loadedAd = null;
        handler.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, () -> "The ad is not ready");
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    /** Called between the revenue and the hiding of a shown ad. */
    void onShown(MaxAd ad) {
    }
}
