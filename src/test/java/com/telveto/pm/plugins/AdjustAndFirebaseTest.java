/*
 * Drives the Adjust, Firebase Analytics, Crashlytics and Cloud Messaging plugins through exec and
 * checks what reached each SDK's recorded state. Adjust and Analytics record nothing before init,
 * while Adjust queues events and sends them once init runs. Several SDK logs are static and
 * outlive a single test, so assertions read only the newest entries or count from a baseline taken
 * first.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telveto.EngineCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdjustAndFirebaseTest extends EngineCase {

    /**
     * Returns the newest entry; the SDK logs keep growing across tests, so the last entry belongs
     * to the current call.
     */
    private static <T> T last(List<T> log) {
        return log.get(log.size() - 1);
    }

    @Test
    public void adjustStartsOfflineAndSendsOnInit() {
        // A baseline count, because the sent list outlives earlier tests and still holds what they
        // sent.
        int sent = Adjust.getSent().size();
        assertEquals("success {}", exec("Adjust", "trackEvent", "{\"event\":\"early\",\"params\":{}}"));
        // Before init the event is answered with success but nothing is sent yet.
        assertEquals(sent, Adjust.getSent().size());
        assertEquals("success {}", exec("Adjust", "init", "{}"));
        // Init sends the session first and then the event queued before it, both carrying the app
        // token and production environment.
        List<String> now = Adjust.getSent().subList(sent, Adjust.getSent().size());
        assertEquals("[session app_token=adjust-app-token environment=production, "
                + "event early partner_params={} app_token=adjust-app-token environment=production]", now.toString());
        controller.pause();
        // Pausing the activity pauses the Adjust SDK through the plugin's lifecycle forwarding.
        assertTrue(Adjust.isPaused());
        controller.resume();
        assertFalse(Adjust.isPaused());
    }

    @Test
    public void adjustTracksEventsRevenueAndAdRevenue() {
        // Init comes first so that each later track call is sent at once and becomes the last
        // entry.
        exec("Adjust", "init", "{}");
        exec("Adjust", "trackEvent", "{\"event\":\"level\",\"params\":{\"n\":\"3\"}}");
        assertTrue(last(Adjust.getSent()).startsWith("event level partner_params={n=3} app_token="));
        exec("Adjust", "trackRevenue", "{\"event\":\"buy\",\"params\":{},\"amount\":1.5,\"currency\":\"EUR\"}");
        // trackRevenue adds the amount and currency to an ordinary event.
        assertTrue(last(Adjust.getSent()).startsWith("event buy partner_params={} revenue=1.5 EUR app_token="));
        assertEquals("success {}", exec("Adjust", "trackAdRevenue", "{\"source\":\"applovin_max_sdk\",\"amount\":0.02,\"currency\":\"USD\",\"adUnitId\":\"u1\",\"network\":\"AppLovin\"}"));
        // The ad revenue source, amount, currency, unit and network are passed on to the SDK as
        // given.
        assertTrue(last(Adjust.getSent()).startsWith("ad_revenue applovin_max_sdk revenue=0.02 USD unit=u1 network=AppLovin app_token="));
    }

    @Test
    public void adjustDeviceIds() {
        // Before init there is no device id yet, and the call still answers success with an empty
        // object.
        assertEquals("success {}", exec("Adjust", "getAdjustDeviceId", "{}"));
        exec("Adjust", "init", "{}");
        String adid = Adjust.getAdid();
        assertEquals("success {\"adjustDeviceId\":\"" + adid + "\"}", exec("Adjust", "getAdjustDeviceId", "{}"));
        String googleAdId = exec("Adjust", "getGoogleAdId", "{}");
        // Only the form of the advertising id is checked: 36 lowercase hex digits and hyphens.
        assertTrue(googleAdId, googleAdId.matches("success \\{\"googleAdId\":\"[0-9a-f-]{36}\"\\}"));
    }

    @Test
    public void analyticsCollectsOnlyAfterInit() {
        exec("FirebaseAnalytics", "logEvent", "{\"event\":\"early\"}");
        // Before init the event is not collected at all.
        assertFalse(FirebaseAnalytics.getLog().contains("event early Bundle[{}]"));
        assertEquals("success {}", exec("FirebaseAnalytics", "init", "{}"));
        // The params go through the same Bundle conversion as PluginOption.getBundle, so only s, i
        // and d should survive.
        exec("FirebaseAnalytics", "logEvent", "{\"event\":\"score\",\"params\":{\"s\":\"x\",\"b\":true,\"i\":2,\"d\":2.5,\"o\":{}}}");
        String event = last(FirebaseAnalytics.getLog());
        assertTrue(event, event.startsWith("event score Bundle[{") && event.contains("s=x") && event.contains("i=2") && event.contains("d=2.5"));
        // The boolean b and the nested object o are dropped from the Bundle.
        assertFalse(event, event.contains("b=") || event.contains("o="));
        exec("FirebaseAnalytics", "setScreenName", "{\"screenName\":\"Menu\",\"screenClass\":\"MenuScreen\"}");
        exec("FirebaseAnalytics", "setUserId", "{\"userId\":\"u-9\"}");
        exec("FirebaseAnalytics", "setUserProperty", "{\"key\":\"tier\",\"value\":\"gold\"}");
        List<String> log = FirebaseAnalytics.getLog();
        // The last three log entries must be the three calls just made, in order.
        assertEquals("[screen Menu MenuScreen, userId u-9, userProperty tier=gold]", log.subList(log.size() - 3, log.size()).toString());
    }

    @Test
    public void installTokenOrTheFailure() {
        String token = exec("FirebaseAnalytics", "getInstallToken", "{}");
        assertTrue(token, token.matches("success \\{\"token\":\"[0-9a-f-]{36}\"\\}"));
        // Clearing the active network makes the token request fail; the SDK's message is passed on
        // as msg with code 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("error {\"msg\":\"Firebase Installations Service is unavailable: no network.\",\"code\":0}",
                exec("FirebaseAnalytics", "getInstallToken", "{}"));
    }

    @Test
    public void crashlyticsKeepsLogsKeysAndTheTestCrash() throws Exception {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals("success {}", exec("FirebaseCrashlytics", "log", "{\"event\":\"boot\"}"));
        exec("FirebaseCrashlytics", "setFloat", "{\"key\":\"f\",\"value\":0.5}");
        exec("FirebaseCrashlytics", "setInt", "{\"key\":\"i\",\"value\":7}");
        // The text "TRUE" is accepted as the boolean true, as the assert on key b shows.
        exec("FirebaseCrashlytics", "setBool", "{\"key\":\"b\",\"value\":\"TRUE\"}");
        exec("FirebaseCrashlytics", "setString", "{\"key\":\"s\",\"value\":\"v\"}");
        assertEquals("boot", last(crashlytics.getLogs()));
        assertEquals(0.5f, crashlytics.getCustomKeys().get("f"));
        assertEquals(7, crashlytics.getCustomKeys().get("i"));
        assertEquals(true, crashlytics.getCustomKeys().get("b"));
        assertEquals("v", crashlytics.getCustomKeys().get("s"));

        int crashes = crashlytics.getCrashes().size();
        // call instead of exec, because the crash is raised away from the main Looper and no
        // answer is read.
        call("FirebaseCrashlytics", "testCrash", "{}");
        // Polls for up to 100 × 20 ms, about two seconds, until a new crash is recorded.
        for (int i = 0; i < 100 && crashlytics.getCrashes().size() == crashes; i++) {
            Thread.sleep(20);
        }
        assertEquals("Test Crash", last(crashlytics.getCrashes()).getMessage());
    }

    @Test
    public void cloudMessagingAsksForTheTokenAndInits() {
        // The token request starts with the app, so idling lets its callback run and log "token
        // received" before the check.
        idle();
        assertTrue(ShadowLog.getLogsForTag("FirebaseCloudMessaging").stream().anyMatch(log -> log.msg.equals("token received")));
        assertEquals("success {}", exec("FirebaseCloudMessaging", "init", "{}"));
    }
}
