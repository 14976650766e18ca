/*
 * Turns Crashlytics collection on as soon as the plugin is constructed and forwards log lines and
 * typed custom keys taken from "key" and "value"; each setter reports success after the call.
 * testCrash triggers an uncaught exception and never completes its PluginResult.
 */
package com.telveto.pm.plugins;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class FirebaseCrashlyticsPlugin extends Plugin {

  public FirebaseCrashlyticsPlugin() {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
  }

  public void log(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    FirebaseCrashlytics.getInstance().log(option.getString("event"));
    pluginResult.success();
  }

  public void setFloat(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    // The value is read as a Double and narrowed, so 0.1 becomes the nearest float, 0.1f.
    FirebaseCrashlytics.getInstance().setCustomKey(option.getString("key"), option.getDouble("value").floatValue());
    pluginResult.success();
  }

  public void setInt(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    FirebaseCrashlytics.getInstance().setCustomKey(option.getString("key"), option.getInteger("value").intValue());
    pluginResult.success();
  }

  public void setBool(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    // parseBoolean gives true only for "true" in any letter case; anything else, including a
    // missing value, gives false.
    FirebaseCrashlytics.getInstance().setCustomKey(option.getString("key"), Boolean.parseBoolean(option.getString("value")));
    pluginResult.success();
  }

  public void setString(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    FirebaseCrashlytics.getInstance().setCustomKey(option.getString("key"), option.getString("value"));
    pluginResult.success();
  }

  public void testCrash(
      PluginOption option,
      PluginResult pluginResult
  ) {
    // Thrown on a separate thread, so the exception escapes to that thread's uncaught-exception
    // handling instead of to the plugin call.
    new Thread() {
      @Override
      public void run() {
        throw new RuntimeException("Test Crash");
      }
    }.start();
  }
}
