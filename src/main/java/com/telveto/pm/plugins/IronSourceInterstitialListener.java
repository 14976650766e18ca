/*
 * Routes interstitial callbacks to whichever PluginResult IronSourcePlugin set last, so one field
 * serves both load and show requests. During a load, onAdReady or onAdLoadFailed answers the
 * request. During a show, onAdShowFailed answers with the error, or onAdClosed answers with
 * revenue JSON for the shown ad. The open, show-succeeded and click callbacks answer nothing.
 */
package com.telveto.pm.plugins;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.telveto.pm.PluginResult;

public class IronSourceInterstitialListener implements LevelPlayInterstitialListener {

    private PluginResult _pluginResult = null;

    @Override
    public void onAdReady(AdInfo adInfo) {

        _pluginResult.success();

    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {

        _pluginResult.error(ironSourceError.getErrorMessage());

    }

    @Override
    public void onAdOpened(AdInfo adInfo) {

    }

    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {

    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

        _pluginResult.error(ironSourceError.getErrorMessage());

    }

    @Override
    public void onAdClicked(AdInfo adInfo) {

    }

    @Override
    public void onAdClosed(AdInfo adInfo) {

        _pluginResult.success(IronSourceAdRevenueBuilder.build(adInfo));

    }

    public void setPluginResult(PluginResult pluginResult) {

        _pluginResult = pluginResult;

    }

}
