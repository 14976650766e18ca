/*
 * Routes rewarded video callbacks to the last PluginResult set by IronSourcePlugin, for both load
 * and show requests. A load is answered by onAdReady or onAdLoadFailed. A show is answered on
 * close: success with revenue JSON only if onAdRewarded fired after onAdOpened, otherwise an error
 * without a message. onAdShowFailed answers with the error message.
 */
package com.telveto.pm.plugins;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.telveto.pm.PluginResult;

public class IronSourceRewardedListener implements LevelPlayRewardedVideoManualListener {

    /**
     * The flag is reset on each open, so a reward from an earlier showing never counts for the
     * next one.
     */
    private boolean _hasReward = false;
    private PluginResult _pluginResult = null;

    @Override
    public void onAdOpened(AdInfo adInfo) {

        _hasReward = false;

    }

    @Override
    public void onAdClosed(AdInfo adInfo) {

        // Closing without a reward is reported as an error, so the caller knows to withhold the
        // reward.
        if (_hasReward)
            _pluginResult.success(IronSourceAdRevenueBuilder.build(adInfo));
        else
            _pluginResult.error();

    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {

        _pluginResult.error(ironSourceError.getErrorMessage());

    }

    @Override
    public void onAdReady(AdInfo adInfo) {

        _pluginResult.success();

    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {

        _hasReward = true;

    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {

    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

        _pluginResult.error(ironSourceError.getErrorMessage());

    }

    public void setPluginResult(PluginResult pluginResult) {

        _pluginResult = pluginResult;

    }

}
