/*
 * Completes a plugin result from rewarded ad events. A reward flag is set during display, and
 * hiding returns the revenue data only if the user was rewarded; otherwise it reports an error.
 * Load and display failures send the SDK error message.
 */
package com.telveto.pm.plugins;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.telveto.pm.PluginResult;

public class AppLovinMaxRewardedAdListener extends AppLovinMaxBaseAdListener implements MaxRewardedAdListener {
    /**
     * Starts false for each listener, and show creates a new listener, so each show is judged on
     * its own.
     */
    private boolean _isUserRewarded = false;

    public AppLovinMaxRewardedAdListener(final PluginResult pluginResult) {
        super(pluginResult);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Closing the ad without the reward callback counts as a failure.
        if (_isUserRewarded) {
            _pluginResult.success(_adRevenue);
        } else {
            _pluginResult.error();
        }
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

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        _isUserRewarded = true;
    }
}
