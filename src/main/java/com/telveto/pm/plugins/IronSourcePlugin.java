/*
 * Drives the IronSource mediation SDK for the plugin host: initialisation, consent, metadata, and
 * loading and showing of banner, interstitial and rewarded ads. init first broadcasts EVENT_INIT
 * synchronously so the mediation plugins' receivers apply the consent flag. It then fires onInit,
 * adds a RelativeLayout to the host frame layout to hold banners, and only then initialises
 * IronSource and Ad Quality. Load and show methods hand their PluginResult to the matching
 * listener, which answers it later from SDK callbacks. Load requests pass their SDK load call as
 * an action to the onLoad events' trigger.
 */
package com.telveto.pm.plugins;

import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.telveto.pm.Event;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class IronSourcePlugin extends Plugin {

    /**
     * The action of the local broadcast that init sends and the consent-aware mediation plugins
     * listen for. Its boolean extra "consent" carries the flag.
     */
    public static final String EVENT_INIT = "IronSourceEventInit";

    public final Event<Void> onInit = new Event<>();
    /**
     * This event's trigger receives the size of the banner that is about to load.
     */
    public final Event<ISBannerSize> onLoadBannerAd = new Event<>();
    public final Event<Void> onLoadIntersitialAd = new Event<>();
    public final Event<Void> onLoadRewardedAd = new Event<>();

    /**
     * Each listener is one shared instance and holds only the latest PluginResult, so a new
     * request of the same kind replaces the one before it.
     */
    private final IronSourceRewardedListener _rewardedListener = new IronSourceRewardedListener();
    private final IronSourceInterstitialListener _interstitialListener = new IronSourceInterstitialListener();
    private final IronSourceBannerListener _bannerListener = new IronSourceBannerListener();
    /**
     * The container for banners, created in init. Banner methods use it, so they depend on init
     * having run.
     */
    private RelativeLayout _relativeLayout;
    /**
     * The current banner. It is null before the first load and after destroyBanner.
     */
    private IronSourceBannerLayout _banner;

    /**
     * Maps a form name to a banner size. For example, "LARGE" gives ISBannerSize.LARGE, and any
     * name not listed, such as "foo", falls back to ISBannerSize.BANNER.
     */
    private IronSourceBannerLayout _createBanner(String form) {

        ISBannerSize size;

        switch (form) {

            case "RECTANGLE":
                size = ISBannerSize.RECTANGLE;
                break;
            case "LARGE":
                size = ISBannerSize.LARGE;
                break;
            case "SMART":
                size = ISBannerSize.SMART;
                break;
            default:
                size = ISBannerSize.BANNER;

        }

        return IronSource.createBanner(getActivity(), size);

    }

    public void destroyBanner(PluginOption option, PluginResult result) {

        _relativeLayout.removeView(_banner);

        IronSource.destroyBanner(_banner);

        // Clearing the field makes showBanner report an error until a new banner is loaded.
        _banner = null;

        result.success();

    }

    public void hideBanner(PluginOption option, PluginResult result) {

        // The banner is kept, so showBanner can put it back on screen without another load.
        _relativeLayout.removeView(_banner);

        result.success();

    }

    public void init(PluginOption option, PluginResult result) throws Exception {

        var intent = new Intent(EVENT_INIT);

        // When the option is absent, consent defaults to true.
        intent.putExtra("consent", option.getBoolean("consent", true));

        // The synchronous send makes every registered receiver apply consent before
        // IronSource.init below runs.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);

        onInit.trigger();

        // The layout is added to the host frame layout once per init call, and banners are placed
        // inside it.
        _relativeLayout = new RelativeLayout(getActivity());

        getFrameLayout().addView(_relativeLayout);

        var adQBuilder = new ISAdQualityConfig.Builder();

        // The same consent value, with the same default, is given to IronSource itself.
        IronSource.setConsent(option.getBoolean("consent", true));

        // The IronSource user id is set to the device's advertiser id.
        IronSource.setUserId(IronSource.getAdvertiserId(getActivity()));

        // The listeners are attached before init. The banner listener is attached per banner in
        // loadBanner instead.
        IronSource.setLevelPlayRewardedVideoManualListener(_rewardedListener);
        IronSource.setLevelPlayInterstitialListener(_interstitialListener);

        IronSource.init(getActivity(), option.getString("appId"), IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);

        IronSourceAdQuality.getInstance().initialize(getActivity(), option.getString("appId"), adQBuilder.build());

        // Success is reported as soon as the init calls return, not from any SDK completion
        // callback.
        result.success();

    }

    public void isInterstitialLoaded(PluginOption option, PluginResult result) {

        // The answer is a plain success or an error with no message, so callers can read it as a
        // yes or no.
        if (IronSource.isInterstitialReady())
            result.success();
        else
            result.error();

    }

    public void isRewardLoaded(PluginOption option, PluginResult result) {

        if (IronSource.isRewardedVideoAvailable())
            result.success();
        else
            result.error();

    }

    public void launchTestSuite(PluginOption option, PluginResult result) throws Exception {

        IronSource.launchTestSuite(getActivity());

        result.success();

    }

    public void loadBanner(PluginOption option, PluginResult result) throws Exception {

        // A banner from an earlier load leaves the screen and is destroyed before it is replaced.
        if (_banner != null) {

            _relativeLayout.removeView(_banner);

            IronSource.destroyBanner(_banner);

        }

        // When no form is given, the default is "BANNER".
        _banner = _createBanner(option.getString("form", "BANNER"));

        _banner.setLevelPlayBannerListener(_bannerListener);

        // The listener needs the layout to read its size once loading finishes. The pending result
        // is answered in onAdLoaded or onAdLoadFailed, not here.
        _bannerListener.setBannerLayout(_banner);
        _bannerListener.setPluginResult(result);

        onLoadBannerAd.trigger(_banner.getSize(), () -> IronSource.loadBanner(_banner));

    }

    public void loadInterstitial(PluginOption option, PluginResult result) {

        // The result is answered later by the listener's onAdReady or onAdLoadFailed.
        _interstitialListener.setPluginResult(result);

        onLoadIntersitialAd.trigger(() -> IronSource.loadInterstitial());

    }

    public void loadRewarded(PluginOption option, PluginResult result) {

        // The result is answered later by the listener's onAdReady or onAdLoadFailed.
        _rewardedListener.setPluginResult(result);

        onLoadRewardedAd.trigger(() -> IronSource.loadRewardedVideo());

    }

    @Override
    public void onActivityPause() {

        // The host's activity lifecycle is forwarded so the SDK can track pause and resume.
        IronSource.onPause(getActivity());

    }

    @Override
    public void onActivityResume() {

        IronSource.onResume(getActivity());

    }

    public void setConsent(PluginOption option, PluginResult result) throws Exception {

        // Unlike init, this call passes no default, so the consent value is read as given.
        IronSource.setConsent(option.getBoolean("consent"));

        result.success();

    }

    public void setMetaData(PluginOption option, PluginResult result) throws Exception {

        IronSource.setMetaData(option.getString("key"), option.getString("value"));

        result.success();

    }

    public void setUserId(PluginOption option, PluginResult result) throws Exception {

        // Only the Ad Quality user id changes here. The IronSource user id set in init stays as it
        // was.
        IronSourceAdQuality.getInstance().changeUserId(option.getString("userId"));

        result.success();

    }

    public void showBanner(PluginOption option, PluginResult result) throws Exception {

        if (_banner != null) {

            var layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The vertical rule comes from the "align" option as a RelativeLayout rule constant
            // and defaults to ALIGN_PARENT_BOTTOM. For example, passing ALIGN_PARENT_TOP pins the
            // banner to the top, still centred horizontally.
            layoutParams.addRule(option.getInteger("align", RelativeLayout.ALIGN_PARENT_BOTTOM));

            // A banner already on screen is moved to the new place rather than added twice.
            _relativeLayout.removeView(_banner);

            _relativeLayout.addView(_banner, layoutParams);

            // The result carries the revenue of the last loaded ad. A repeated show without a new
            // load returns an empty object.
            result.success(_bannerListener.getShowResult());

        }
        else result.error();

    }

    public void showInterstitial(PluginOption option, PluginResult result) {

        // The result is answered by the listener's onAdShowFailed, or by onAdClosed with revenue
        // JSON.
        _interstitialListener.setPluginResult(result);

        IronSource.showInterstitial();

    }

    public void showRewarded(PluginOption option, PluginResult result) {

        // The result is answered when the ad closes, with success only if a reward was granted, or
        // by onAdShowFailed.
        _rewardedListener.setPluginResult(result);

        IronSource.showRewardedVideo();

    }

    public void validateIntegration(PluginOption option, PluginResult result) throws Exception {

        IntegrationHelper.validateIntegration(getActivity());

        result.success();

    }

}
