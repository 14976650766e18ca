/*
 * Exposes device facts and notification-permission handling to the plugin host; each public method
 * that takes a PluginOption and a PluginResult builds a JSON object and completes the result.
 * _getNotificationStatus reduces permission state to one of three codes.
 * requestNotificationPermission uses that code to answer at once, open the app's notification
 * settings, or show the system prompt. When it launches a screen or a prompt it parks the
 * PluginResult in _requestPermissionPluginResult. onActivityResult and onRequestPermissionsResult
 * both pass through _handlePermissionRequestCode, which re-reads the status, answers the parked
 * result and clears it.
 */
package com.telveto.pm.plugins;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.DisplayCutout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.safedk.android.utils.Logger;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevicePlugin extends Plugin {

  /**
   * Sent to the caller as "status"; UNSETTLED means the system prompt may still be shown.
   */
  private static final int NOTIFICATION_STATUS_DISABLED = 0;
  private static final int NOTIFICATION_STATUS_ENABLED = 1;
  private static final int NOTIFICATION_STATUS_UNSETTLED = 2;

  /**
   * Only AUTHORIZED is ever sent, by both tracking methods.
   */
  private static final int APP_TRACKING_STATUS_NOT_DETERMINED = 0;
  private static final int APP_TRACKING_STATUS_RESTRICTED = 1;
  private static final int APP_TRACKING_STATUS_DENIED = 2;
  private static final int APP_TRACKING_STATUS_AUTHORIZED = 3;

  /**
   * An active network that is neither Wi-Fi nor mobile, such as ethernet, is also reported as
   * NOT_CONNECTED.
   */
  private static final int CONNECTION_TYPE_NOT_CONNECTED = 0;
  private static final int CONNECTION_TYPE_WIFI = 1;
  private static final int CONNECTION_TYPE_MOBILE = 2;

  /**
   * One code serves both the settings screen and the permission prompt, so a single check in
   * _handlePermissionRequestCode matches either callback.
   */
  private static final int REQUEST_CODE_PUSH_NOTIFICATIONS = 1001;

  /**
   * Set just before a settings screen or prompt is launched and cleared by
   * _handlePermissionRequestCode; a second request made before the callback arrives overwrites it.
   */
  private PluginResult _requestPermissionPluginResult;

  /**
   * On API 33 and later, a granted POST_NOTIFICATIONS permission gives ENABLED; otherwise a
   * first-ask flag and the rationale flag decide between UNSETTLED and DISABLED. Below 33 only
   * areNotificationsEnabled is consulted, so UNSETTLED never comes back there.
   */
  private int _getNotificationStatus() {
    // check permission for Tiramisu
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat
          .checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
        return NOTIFICATION_STATUS_ENABLED;
      }

      // Activity-scoped private preferences; the flag is keyed by the permission string itself and
      // defaults to true.
      SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
      boolean showRequestPermissionRationale = ActivityCompat
          .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.POST_NOTIFICATIONS);
      boolean isFirstTimeAskingPermission = sharedPreferences
          .getBoolean(Manifest.permission.POST_NOTIFICATIONS, true);
      // The first-ask flag is cleared only once the rationale flag turns true, that is after one
      // refusal. Trace: never asked gives first=true, rationale=false, so UNSETTLED; after one
      // denial first=true, rationale=true, the flag is stored false and the result is still
      // UNSETTLED; after a further denial the system reports rationale=false with first=false, so
      // DISABLED.
      if (isFirstTimeAskingPermission && showRequestPermissionRationale) {
        sharedPreferences.edit().putBoolean(Manifest.permission.POST_NOTIFICATIONS, false)
            .apply();
      }

      if (isFirstTimeAskingPermission || showRequestPermissionRationale) {
        return NOTIFICATION_STATUS_UNSETTLED;
      }
    } else if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
      // notification permission is granted by default from lower version
      return NOTIFICATION_STATUS_ENABLED;
    }

    return NOTIFICATION_STATUS_DISABLED;
  }

  /**
   * Puts the current code under "status"; any exception from the status check or the JSON build
   * goes to error instead of success.
   */
  private void _handleNotificationStatus(PluginResult pluginResult) {
    try {
      JSONObject response = new JSONObject();
      response.put("status", _getNotificationStatus());
      pluginResult.success(response);
    } catch (Exception error) {
      pluginResult.error(error);
    }
  }

  /**
   * Only the push-notification code answers the parked result, with a freshly read status, so the
   * caller sees the state after the user acted; resultCode and grantResults are never consulted.
   */
  private void _handlePermissionRequestCode(
      int requestCode
  ) {
    if (_requestPermissionPluginResult != null) {
      if (requestCode == REQUEST_CODE_PUSH_NOTIFICATIONS) {
        _handleNotificationStatus(_requestPermissionPluginResult);
      }
    }

    // Cleared for every request code, including ones that did not match.
    _requestPermissionPluginResult = null;
  }

  public void getAppTrackingStatus(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    JSONObject response = new JSONObject();
    response.put("status", APP_TRACKING_STATUS_AUTHORIZED);
    pluginResult.success(response);
  }

  /**
   * Reads ANDROID_ID once and caches it under "android_id" in "user_preferences"; later calls
   * return the cached string. A null system value stores null, which SharedPreferences treats as
   * removal, so the lookup repeats on the next call.
   */
  public String getDeviceId() {
    SharedPreferences settings = getActivity()
        .getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    String deviceId = settings.getString("android_id", null);

    if (deviceId == null) {
      deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
      settings.edit().putString("android_id", deviceId).apply();
    }

    return deviceId;
  }

  /**
   * Classifies by the legacy NetworkInfo type of the active network; no active network gives 0.
   */
  public int getNetworkStatus() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

    if (activeNetwork != null) {
      if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
        return CONNECTION_TYPE_WIFI;
      } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
        return CONNECTION_TYPE_MOBILE;
      }
    }

    return CONNECTION_TYPE_NOT_CONNECTED;
  }

  public void getNotificationStatus(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    _handleNotificationStatus(pluginResult);
  }

  /**
   * Example response: {"osName":"Android","osVersion":"14","device":"Pixel
   * 7","ram":8000000000,"localeLanguage":"en","localeCountry":"US","features":[]}. "features"
   * holds "HPE" only when the package manager reports that system feature.
   */
  public void getSystemInfo(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    JSONObject response = new JSONObject();

    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) getActivity()
        .getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(mi);

    response.put("osName", "Android");
    response.put("osVersion", Build.VERSION.RELEASE);
    response.put("device", Build.MODEL);

    // totalMem is the device's total memory in bytes.
    response.put("ram", mi.totalMem);

    Locale locale = Locale.getDefault();
    response.put("localeLanguage", locale.getLanguage());
    response.put("localeCountry", locale.getCountry());

    ArrayList<String> features = new ArrayList<String>();
    if (this.getApplication().getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
      features.add("HPE");
    }
    response.put("features", new JSONArray(features));

    pluginResult.success(response);
  }

  /**
   * Always answers with all four keys; they stay 0 below API 28 or when the window has no display
   * cutout.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public void getWindowSafeArea(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    // Safe insets come from the display cutout, in pixels. Before API 28 there is no cutout API.
    DisplayCutout displayCutout = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? null : getActivity().getWindow()
        .getDecorView()
        .getRootView()
        .getRootWindowInsets()
        .getDisplayCutout();
    JSONObject response = new JSONObject();
    // default
    response.put("bottom", 0);
    response.put("top", 0);
    response.put("left", 0);
    response.put("right", 0);

    // A present cutout overwrites each default with its safe inset in pixels.
    if (displayCutout != null) {
      response.put("bottom", displayCutout.getSafeInsetBottom());
      response.put("top", displayCutout.getSafeInsetTop());
      response.put("left", displayCutout.getSafeInsetLeft());
      response.put("right", displayCutout.getSafeInsetRight());
    }
    pluginResult.success(response);
  }

  /**
   * Return path from the notification settings screen opened by requestNotificationPermission.
   */
  @Override
  public void onActivityResult(
      int requestCode,
      int resultCode,
      Intent data
  ) {
    super.onActivityResult(requestCode, resultCode, data);
    _handlePermissionRequestCode(requestCode);
  }

  /**
   * Return path from the POST_NOTIFICATIONS prompt.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    _handlePermissionRequestCode(requestCode);
  }

  public void requestAppTracking(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    JSONObject response = new JSONObject();

    // ATT is an iOS only feature so auto authorized for Android
    response.put("status", APP_TRACKING_STATUS_AUTHORIZED);
    pluginResult.success(response);
  }

  /**
   * ENABLED answers immediately. DISABLED opens the app notification settings, because the system
   * will not prompt again. UNSETTLED shows the prompt on API 33 and later and otherwise answers
   * immediately. The deferred branches complete pluginResult later, through the activity or
   * permission callbacks.
   */
  public void requestNotificationPermission(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    int status = _getNotificationStatus();
    switch (status) {
      case NOTIFICATION_STATUS_ENABLED:
        // We already have permission, report the current status
        _handleNotificationStatus(pluginResult);
        break;
      case NOTIFICATION_STATUS_DISABLED:
        // Need to send user to settings, cannot prompt for permissions again
        Activity activity = getActivity();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // API 26 and later take the platform package extra; older releases read the "app_package"
        // and "app_uid" extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else { // < Build.VERSION_CODES.O
          intent
            .putExtra("app_package", activity.getPackageName())
            .putExtra("app_uid", activity.getApplicationInfo().uid);
        }

        // Stored before launching so that the callback finds it when it arrives.
        _requestPermissionPluginResult = pluginResult;
        // The intent is never null here, so the helper always launches.
        safedk_ActivityCompat_startActivityForResult_74eed790eeaf1053cab0beb2ce57b465(
          activity,
          intent,
          REQUEST_CODE_PUSH_NOTIFICATIONS,
          null
        );
        break;
      case NOTIFICATION_STATUS_UNSETTLED:
        // Request permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          // Parked before the prompt so onRequestPermissionsResult can answer it.
          _requestPermissionPluginResult = pluginResult;
          ActivityCompat.requestPermissions(
            getActivity(),
            new String[]{Manifest.permission.POST_NOTIFICATIONS},
            REQUEST_CODE_PUSH_NOTIFICATIONS
          );
        } else {
          // POST_NOTIFICATIONS permission not support in lower versions
          _handleNotificationStatus(pluginResult);
        }
        break;
    }
  }

  /**
   * Wraps the cached id as {"id": ...}.
   */
  public void getDeviceId(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    pluginResult.success(new JSONObject().put("id", getDeviceId()));
  }

  /**
   * Wraps the code as {"status": 0|1|2}.
   */
  public void getNetworkStatus(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    pluginResult.success(new JSONObject().put("status", getNetworkStatus()));
  }

  // Logs the call for SafeDK and skips it when there is no intent
  public static void safedk_ActivityCompat_startActivityForResult_74eed790eeaf1053cab0beb2ce57b465(
      Activity activity,
      Intent intent,
      int requestCode,
      Bundle options
  ) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/core/app/ActivityCompat;->startActivityForResult(Landroid/app/Activity;Landroid/content/Intent;ILandroid/os/Bundle;)V");
    if (intent == null) {
      return;
    }
    // The options Bundle is passed through unchanged; the only caller here passes null.
    ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
  }
}
