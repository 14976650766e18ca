/*
 * Bridges IronSource banner callbacks to one pending PluginResult, and keeps the info of the last
 * loaded ad for the show step. IronSourcePlugin.loadBanner sets the layout and the pending result
 * before it loads. onAdLoaded answers with the banner's height and width, and onAdLoadFailed
 * answers with the error message. Each then clears the result so it is answered once.
 * getShowResult later turns the stored AdInfo into revenue JSON.
 */
package com.telveto.pm.plugins;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.telveto.pm.PluginResult;

import org.json.JSONObject;

public class IronSourceBannerListener implements LevelPlayBannerListener {

    private PluginResult _pluginResult = null;
    private IronSourceBannerLayout _banner;
    private AdInfo _adInfo = null;

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {

        if (_pluginResult != null) {

            _pluginResult.error(ironSourceError.getErrorMessage());
            _pluginResult = null;

        }

    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {

        if (_pluginResult != null) {

            var result = new JSONObject();

            try {
                result.put("height", _banner.getSize().getHeight());
                result.put("width", _banner.getSize().getWidth());
                _pluginResult.success(result);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            _pluginResult = null;

        }

        // The info is stored even when no request is pending, so showBanner can still report
        // revenue for the ad.
        _adInfo = adInfo;

    }

    @Override
    public void onAdClicked(AdInfo adInfo) {

    }

    @Override
    public void onAdScreenPresented(AdInfo adInfo) {

    }

    @Override
    public void onAdScreenDismissed(AdInfo adInfo) {

    }

    @Override
    public void onAdLeftApplication(AdInfo adInfo) {

    }

    public void setBannerLayout(IronSourceBannerLayout banner) {

        _banner = banner;

    }

    public void setPluginResult(PluginResult pluginResult) {

        _pluginResult = pluginResult;

    }

    public JSONObject getShowResult() {

        var result = IronSourceAdRevenueBuilder.build(_adInfo);

        // The info is cleared after one read, so a second show without a new load gets an empty
        // JSON object.
        _adInfo = null;

        return result;

    }

}
