/*
 * Drives the AppLovin MAX plugin and its mediation adapter plugins through exec. Init spreads the
 * consent flag to each mediation SDK and starts AppLovin with its SDK key. Interstitial and
 * rewarded ads must be loaded before each show, and a shown ad answers with its revenue. The ad
 * listeners are also built directly with a reserved id to check the answers they give on failure.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.ironsource.mediationsdk.IronSource;
import com.my.target.common.MyTargetPrivacy;
import com.telveto.EngineCase;
import com.telveto.pm.PluginResult;
import com.unity3d.ads.metadata.MetaData;
import com.yandex.mobile.ads.common.MobileAds;

import org.junit.Test;

public class AppLovinMaxPluginTest extends EngineCase {

    /**
     * The revenue answer for a test ad of amount 0 in USD; %s takes the ad unit id.
     */
    private static final String REVENUE = "success {\"amount\":0,\"currency\":\"USD\",\"precision\":\"exact\",\"adUnitId\":\"%s\",\"network\":\"AppLovin\"}";

    @Test
    public void initSpreadsConsentAndStartsTheSdkWithTheManifestKey() {
        // consent false must reach IronSource, Unity, MyTarget, Yandex and AppLovin alike.
        assertEquals("success {}", exec("AppLovinMax", "init", "{\"consent\":false}"));
        assertEquals(false, IronSource.getConsent());
        assertEquals(false, MetaData.getCommitted("gdpr.consent"));
        assertEquals(false, MyTargetPrivacy.getUserConsent());
        assertEquals(false, MobileAds.getUserConsent());
        assertEquals(false, AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals("applovin-sdk-key", AppLovinSdk.getInstance(activity).getSdkKey());

        // With no consent key, init sets consent back to true.
        assertEquals("success {}", exec("AppLovinMax", "init", "{}"));
        assertEquals(true, MobileAds.getUserConsent());
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent(activity));
        for (String network : new String[]{"AdMob", "Pangle", "Vungle", "Mintegral", "IronSource", "UnityAds", "MyTarget", "Yandex"}) {
            // Each mediation plugin is named "AppLovinMax" + network + "Mediation", and each init
            // answers success.
            assertEquals(network, "success {}", exec("AppLovinMax" + network + "Mediation", "init", "{}"));
        }
    }

    @Test
    public void interstitialLoadsAndShowsWithItsRevenue() {
        // Showing before any load answers a bare error.
        assertEquals("error {}", exec("AppLovinMax", "showInterstitialAd", "{}"));
        assertEquals("success {}", exec("AppLovinMax", "loadInterstitialAd", "{\"adUnitId\":\"inter-1\"}"));
        assertEquals(String.format(REVENUE, "inter-1"), exec("AppLovinMax", "showInterstitialAd", "{}"));
        // The loaded ad is used up by the show, so a second show fails until the next load.
        assertEquals("error {}", exec("AppLovinMax", "showInterstitialAd", "{}"));
    }

    @Test
    public void rewardedAdAnswersRevenueOnlyWhenTheUserWasRewarded() {
        assertEquals("error {}", exec("AppLovinMax", "showRewardedAd", "{}"));
        assertEquals("success {}", exec("AppLovinMax", "loadRewardedAd", "{\"adUnitId\":\"reward-1\"}"));
        assertEquals(String.format(REVENUE, "reward-1"), exec("AppLovinMax", "showRewardedAd", "{}"));

        int id = nextId();
        // Hiding the rewarded ad without a reward answers an error on the reserved id.
        new AppLovinMaxRewardedAdListener(new PluginResult(id)).onAdHidden(new MaxAd("reward-1", "AppLovin", 0));
        assertEquals("[error {}]", answers(id).toString());
    }

    @Test
    public void showMediationDebuggerSucceeds() {
        assertEquals("success {}", exec("AppLovinMax", "showMediationDebugger", "{}"));
    }

    @Test
    public void listenersAnswerTheFailuresMessage() {
        int id = nextId();
        AppLovinMaxInterstitialAdListener interstitial = new AppLovinMaxInterstitialAdListener(new PluginResult(id));
        // The failure is given as a lambda returning its message; the interstitial's display
        // failure passes no ad.
        interstitial.onAdLoadFailed("inter-1", () -> "No fill");
        interstitial.onAdDisplayFailed(null, () -> "Display failed");
        new AppLovinMaxRewardedAdListener(new PluginResult(id)).onAdLoadFailed("reward-1", () -> "Timed out");
        // All three listeners share one id, so their answers gather in order under it.
        assertEquals("[error {\"msg\":\"No fill\",\"code\":0}, error {\"msg\":\"Display failed\",\"code\":0}, error {\"msg\":\"Timed out\",\"code\":0}]",
                answers(id).toString());
    }
}
