/*
 * Completes a plugin result from interstitial ad events. A load listener succeeds on load, and a
 * show listener returns the collected revenue when the ad is hidden. Failures send the SDK error
 * message.
 */
package com.telveto.pm.plugins;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.telveto.pm.PluginResult;

public class AppLovinMaxInterstitialAdListener extends AppLovinMaxBaseAdListener implements MaxAdListener {
    public AppLovinMaxInterstitialAdListener(final PluginResult pluginResult) {
        super(pluginResult);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Only show listeners are also registered for revenue, so only they return filled revenue
        // data here.
        _pluginResult.success(_adRevenue);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        _pluginResult.success();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        _pluginResult.error(error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        _pluginResult.error(error.getMessage());
    }
}
