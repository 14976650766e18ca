/*
 * Drives the IronSource plugin and its mediation plugins through exec calls, then reads back what
 * the plugin set on each ad network's SDK classes. The plugin is tested for consent and privacy
 * settings, banner placement in the activity's view tree, interstitial and rewarded showing, and
 * app lifecycle. Showing an ad answers a revenue JSON built from REVENUE with the ad unit's name.
 * The helpers frameLayout and container walk from the activity's content view down to the view
 * that holds the banner.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.my.target.common.MyTargetPrivacy;
import com.telveto.EngineCase;
import com.telveto.pm.PluginResult;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.b2;
import com.yandex.mobile.ads.common.MobileAds;

import org.junit.Test;

public class IronSourcePluginTest extends EngineCase {

    /**
     * The answer a show gives when it reports revenue; %s is the ad unit, which is banner,
     * interstitial or rewarded_video in these tests.
     */
    private static final String REVENUE = "success {\"amount\":0,\"currency\":\"USD\",\"precision\":\"BID\",\"adUnitId\":\"%s\",\"network\":\"ironsource\"}";

    private ViewGroup frameLayout() {
        // The first child of the activity's content view, which gains one child when init runs.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private ViewGroup container() {
        // The view the banner is added to and removed from, so its child count tells whether a
        // banner is on screen.
        return (ViewGroup) frameLayout().getChildAt(0);
    }

    @Test
    public void initSpreadsConsentAddsTheBannerContainerAndStarts() {
        // Cleared first, so the null check below shows that an init without consent leaves the
        // options unset, not that an earlier call did.
        AdSettings.setDataProcessingOptions(null);
        // Consent false has to reach each network's own consent setting, which the next lines
        // check one by one.
        assertEquals("success {}", exec("IronSource", "init", "{\"appId\":\"app-1\",\"consent\":false}"));
        assertEquals(false, AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(false, MyTargetPrivacy.getUserConsent());
        assertEquals(false, MetaData.getCommitted("gdpr.consent"));
        assertEquals(false, MobileAds.getUserConsent());
        assertEquals(false, IronSource.getConsent());
        assertNull(AdSettings.getDataProcessingOptions());
        assertEquals("app-1", IronSource.getAppKey());
        assertEquals("app-1", IronSourceAdQuality.getInstance().getAppKey());
        // Init adds exactly one child to the frame layout.
        assertEquals(1, frameLayout().getChildCount());

        // With the consent key left out, the options become an empty array and the networks'
        // consent reads as given.
        exec("IronSource", "init", "{\"appId\":\"app-1\"}");
        assertEquals(0, AdSettings.getDataProcessingOptions().length);
        assertEquals(true, b2.getGDPRStatus());
        assertEquals(true, MobileAds.getUserConsent());
        // Each mediation plugin is named "IronSource" + network + "Mediation" and answers its own
        // init with success {}.
        for (String network : new String[]{"AppLovin", "Facebook", "Mintegral", "MyTarget", "Pangle", "Vungle", "Yandex"}) {
            assertEquals(network, "success {}", exec("IronSource" + network + "Mediation", "init", "{}"));
        }
    }

    @Test
    public void bannerLoadsShowsHidesAndIsDestroyed() {
        exec("IronSource", "init", "{\"appId\":\"app-1\"}");
        // Showing before any banner has loaded is an error.
        assertEquals("error {}", exec("IronSource", "showBanner", "{}"));
        // LARGE answers a size of 320x90.
        assertEquals("success {\"height\":90,\"width\":320}", exec("IronSource", "loadBanner", "{\"form\":\"LARGE\"}"));
        // A form it does not know, such as HUGE, answers a size of 320x50.
        assertEquals("success {\"height\":50,\"width\":320}", exec("IronSource", "loadBanner", "{\"form\":\"HUGE\"}"));
        // The first showing of a loaded banner answers with its revenue.
        assertEquals(String.format(REVENUE, "banner"), exec("IronSource", "showBanner", "{\"align\":10}"));
        assertSame(IronSourceBannerLayout.class, container().getChildAt(0).getClass());
        // Shown again, the banner moves; a new load takes the shown one off the screen.
        assertEquals("success {}", exec("IronSource", "showBanner", "{\"align\":12}"));
        assertEquals(1, container().getChildCount());
        exec("IronSource", "loadBanner", "{}");
        // Loading again takes the shown banner out of the container.
        assertEquals(0, container().getChildCount());
        // The newly loaded banner answers revenue on its first showing.
        assertEquals(String.format(REVENUE, "banner"), exec("IronSource", "showBanner", "{}"));
        assertEquals("success {}", exec("IronSource", "hideBanner", "{}"));
        // Hiding removes the banner from the container but keeps it, so the next show answers
        // success {}.
        assertEquals(0, container().getChildCount());
        assertEquals("success {}", exec("IronSource", "showBanner", "{}"));
        assertEquals("success {}", exec("IronSource", "destroyBanner", "{}"));
        // Destroying removes the banner, and any later show answers error.
        assertEquals(0, container().getChildCount());
        assertEquals("error {}", exec("IronSource", "showBanner", "{}"));
    }

    @Test
    public void interstitialLoadsShowsAndReportsShowFailures() {
        exec("IronSource", "init", "{\"appId\":\"app-1\"}");
        assertEquals("success {}", exec("IronSource", "loadInterstitial", "{}"));
        assertEquals("success {}", exec("IronSource", "isInterstitialLoaded", "{}"));
        assertEquals(String.format(REVENUE, "interstitial"), exec("IronSource", "showInterstitial", "{}"));
        // Showing uses up the loaded interstitial, so the next check and the next show both fail.
        assertEquals("error {}", exec("IronSource", "isInterstitialLoaded", "{}"));
        assertEquals("error {\"msg\":\"No interstitial ad is ready\",\"code\":0}", exec("IronSource", "showInterstitial", "{}"));
    }

    @Test
    public void rewardedAnswersRevenueOnlyWhenRewardedInThisShowing() {
        exec("IronSource", "init", "{\"appId\":\"app-1\"}");
        assertEquals("success {}", exec("IronSource", "loadRewarded", "{}"));
        assertEquals("success {}", exec("IronSource", "isRewardLoaded", "{}"));
        // The rewarded ad unit is named rewarded_video.
        assertEquals(String.format(REVENUE, "rewarded_video"), exec("IronSource", "showRewarded", "{}"));
        assertEquals("error {}", exec("IronSource", "isRewardLoaded", "{}"));

        int id = nextId();
        IronSourceRewardedListener listener = new IronSourceRewardedListener();
        // The PluginResult carries an id from nextId, so answers(id) collects whatever the
        // listener sends.
        listener.setPluginResult(new PluginResult(id));
        // The reward arrives before onAdOpened, so it is not part of this showing and the close
        // answers error {} rather than revenue.
        listener.onAdRewarded(null, null);
        listener.onAdOpened(null);
        listener.onAdClosed(null);
        assertEquals("[error {}]", answers(id).toString());
    }

    @Test
    public void settingsAreHeld() {
        assertEquals("success {}", exec("IronSource", "setConsent", "{\"consent\":true}"));
        assertEquals(true, IronSource.getConsent());
        // The value is passed on as the string "false".
        assertEquals("success {}", exec("IronSource", "setMetaData", "{\"key\":\"is_child_directed\",\"value\":\"false\"}"));
        assertEquals("false", IronSource.getMetaData("is_child_directed"));
        assertEquals("success {}", exec("IronSource", "setUserId", "{\"userId\":\"player-7\"}"));
        assertEquals("player-7", IronSourceAdQuality.getInstance().getUserId());
    }

    @Test
    public void testSuiteValidationAndLifecycle() {
        assertEquals("success {}", exec("IronSource", "launchTestSuite", "{}"));
        assertEquals("success {}", exec("IronSource", "validateIntegration", "{}"));
        // Pausing the controller reaches IronSource, and resuming clears the pause.
        controller.pause();
        assertEquals(true, IronSource.isPaused());
        controller.resume();
        assertEquals(false, IronSource.isPaused());
    }
}
