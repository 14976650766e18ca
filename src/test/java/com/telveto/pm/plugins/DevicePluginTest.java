/*
 * Drives the Device plugin through exec and checks each answer against the faked Robolectric
 * state. Covers system info and features, the stored device id, the network type and the safe
 * area. Also covers the notification permission flow: the first request goes to the system prompt,
 * and after a refusal it opens the app's notification settings. Each is answered later through the
 * permission or activity result delivered with request code 1001.
 */
package com.telveto.pm.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.telveto.EngineCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DevicePluginTest extends EngineCase {

    private static final String POST = Manifest.permission.POST_NOTIFICATIONS;

    /**
     * Drops the "success " or "error " prefix up to the first space and parses the JSON that
     * follows.
     */
    private static JSONObject json(String answer) throws Exception {
        return new JSONObject(answer.substring(answer.indexOf(' ') + 1));
    }

    @Test
    public void getSystemInfoListsHpeOnlyWithThatFeature() throws Exception {
        JSONObject info = json(exec("Device", "getSystemInfo", "{}"));
        assertEquals("Android", info.getString("osName"));
        assertEquals("en", info.getString("localeLanguage"));
        // Without the feature flag the features array is empty.
        assertEquals(0, info.getJSONArray("features").length());
        // Turning the feature on makes "HPE" the first feature listed.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true);
        info = json(exec("Device", "getSystemInfo", "{}"));
        assertEquals("HPE", info.getJSONArray("features").getString(0));
        assertTrue(info.has("osVersion") && info.has("device") && info.has("ram") && info.has("localeCountry"));
    }

    @Test
    public void getDeviceIdIsKeptAfterTheFirstAnswer() {
        // The id the plugin reads on its first call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
        assertEquals("success {\"id\":\"first-id\"}", exec("Device", "getDeviceId", "{}"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "second-id");
        // The id is kept from the first answer, so changing ANDROID_ID later has no effect.
        assertEquals("success {\"id\":\"first-id\"}", exec("Device", "getDeviceId", "{}"));
        // The kept id is stored in the "user_preferences" shared preferences under "android_id".
        assertEquals("first-id", activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("android_id", null));
    }

    @Test
    public void getNetworkStatusTellsWifiMobileAndNone() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi answers 1, mobile 2, and no active network 0.
        assertEquals("success {\"status\":1}", exec("Device", "getNetworkStatus", "{}"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("success {\"status\":2}", exec("Device", "getNetworkStatus", "{}"));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("success {\"status\":0}", exec("Device", "getNetworkStatus", "{}"));
    }

    @Test
    public void getWindowSafeAreaIsZeroWithoutCutout() {
        // Without a display cutout every inset is 0.
        assertEquals("success {\"bottom\":0,\"top\":0,\"left\":0,\"right\":0}", exec("Device", "getWindowSafeArea", "{}"));
    }

    @Test
    public void appTrackingIsAuthorized() {
        // Both calls answer status 3 at once, and no prompt is shown.
        assertEquals("success {\"status\":3}", exec("Device", "getAppTrackingStatus", "{}"));
        assertEquals("success {\"status\":3}", exec("Device", "requestAppTracking", "{}"));
    }

    @Test
    public void notificationPromptIsAnsweredThroughThePermissionResult() {
        // Before any request the status reads 2.
        assertEquals("success {\"status\":2}", exec("Device", "getNotificationStatus", "{}"));
        int id = call("Device", "requestNotificationPermission", "{}");
        // The request goes to the system permission prompt with code 1001.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        // No answer yet: the call waits for the permission result.
        assertEquals(0, answers(id).size());
        // The permission is granted before the result arrives, so the answer reflects the granted
        // state.
        shadowOf(activity.getApplication()).grantPermissions(POST);
        // Delivered with code 1001, the result answers the pending call with status 1.
        activity.onRequestPermissionsResult(1001, new String[]{POST}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[success {\"status\":1}]", answers(id).toString());
        // Once granted, a new request answers at once without prompting.
        assertEquals("success {\"status\":1}", exec("Device", "requestNotificationPermission", "{}"));
    }

    @Test
    public void afterRefusalTheSettingsAreOpenedAndAnsweredThroughTheActivityResult() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(POST, true);
        // While a rationale should be shown, the status still reads 2.
        assertEquals("success {\"status\":2}", exec("Device", "getNotificationStatus", "{}"));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(POST, false);
        // With no rationale to show, the status becomes 0 and the next request opens the settings
        // screen instead of prompting.
        assertEquals("success {\"status\":0}", exec("Device", "getNotificationStatus", "{}"));

        int other = call("Device", "requestNotificationPermission", "{}");
        // Takes this request's settings launch off the queue so the next lookup sees only the
        // later one.
        shadowOf(activity).getNextStartedActivityForResult();
        // A result under another request code, 42, is not taken as the answer.
        shadowOf(activity).callOnActivityResult(42, Activity.RESULT_OK, null);
        assertEquals(0, answers(other).size());

        // A second request launches the settings screen again.
        int id = call("Device", "requestNotificationPermission", "{}");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        assertEquals(activity.getPackageName(), settings.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(1001, settings.requestCode);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // On return from the settings the plugin answers the status it reads then: still 0, since
        // nothing was granted.
        assertEquals("[success {\"status\":0}]", answers(id).toString());
    }
}
