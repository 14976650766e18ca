/*
 * Drives the AppLovin MAX SDK: initialisation with consent, loading and showing interstitial and
 * rewarded ads, and opening the mediation debugger. `init` first broadcasts consent synchronously
 * to the mediation plugins' receivers, then initialises the SDK. Each load replaces the stored ad
 * object and binds its listener to that call's result. Each show binds a fresh listener to the
 * show call's result.
 */
package com.telveto.pm.plugins;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.telveto.pm.Event;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class AppLovinMaxPlugin extends Plugin {
    public static String EVENT_INIT = "AppLovinMaxPluginEventInit";

    public final Event<Void> onInit = new Event<>();
    public final Event<MaxInterstitialAd> onLoadInterstitialAd = new Event<>();
    public final Event<MaxRewardedAd> onLoadRewardedAd = new Event<>();

    private MaxInterstitialAd _interstitialAd;
    private MaxRewardedAd _rewardedAd;

    public void init(final PluginOption option, final PluginResult result) throws Exception {
        // Consent defaults to true when the option is absent.
        boolean consent = option.getBoolean("consent", true);

        Intent intent = new Intent(EVENT_INIT);
        intent.putExtra("consent", consent);
        // Sent synchronously so that each network's consent is set before the AppLovin SDK
        // initialises.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);

        onInit.trigger(() -> {
            AppLovinPrivacySettings.setHasUserConsent(consent, getActivity());

            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(getApplicationMetaData().getString("com.telveto.pm.APPLOVIN_MAX_SDK_KEY"), getActivity())
                    .setMediationProvider("max")
                    .build();
            AppLovinSdk.getInstance(getActivity()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // The caller is answered only after the SDK reports it is initialised.
                    result.success();
                }
            });
        });
    }

    public void loadInterstitialAd(final PluginOption option, final PluginResult result) throws Exception {
        // Each call creates a new ad object and drops any earlier one, and the load result is
        // completed by onAdLoaded or onAdLoadFailed.
        _interstitialAd = new MaxInterstitialAd(option.getString("adUnitId"), getActivity());
        _interstitialAd.setListener(new AppLovinMaxInterstitialAdListener(result));

        onLoadInterstitialAd.trigger(_interstitialAd, () -> _interstitialAd.loadAd());
    }

    public void loadRewardedAd(final PluginOption option, final PluginResult result) throws Exception {
        // The instance comes from MaxRewardedAd.getInstance instead of a constructor.
        _rewardedAd = MaxRewardedAd.getInstance(option.getString("adUnitId"), getActivity());
        _rewardedAd.setListener(new AppLovinMaxRewardedAdListener(result));

        onLoadRewardedAd.trigger(_rewardedAd, () -> _rewardedAd.loadAd());
    }

    public void showInterstitialAd(final PluginOption option, final PluginResult result) throws Exception {
        // Showing needs an ad that was loaded and is ready; otherwise the result fails with no
        // message.
        if (_interstitialAd != null && _interstitialAd.isReady()) {
            // One listener serves as both revenue and ad listener, so the revenue it records is
            // the data returned on hide.
            AppLovinMaxInterstitialAdListener listener = new AppLovinMaxInterstitialAdListener(result);
            _interstitialAd.setRevenueListener(listener);
            _interstitialAd.setListener(listener);
            _interstitialAd.showAd(getActivity());
        } else {
            result.error();
        }
    }

    public void showMediationDebugger(final PluginOption option, final PluginResult result) throws Exception {
        AppLovinSdk.getInstance(getActivity()).showMediationDebugger();

        result.success();
    }

    public void showRewardedAd(final PluginOption option, final PluginResult result) throws Exception {
        if (_rewardedAd != null && _rewardedAd.isReady()) {
            AppLovinMaxRewardedAdListener listener = new AppLovinMaxRewardedAdListener(result);
            _rewardedAd.setRevenueListener(listener);
            _rewardedAd.setListener(listener);
            _rewardedAd.showAd(getActivity());
        } else {
            result.error();
        }
    }
}
