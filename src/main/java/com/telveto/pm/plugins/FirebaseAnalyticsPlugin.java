/*
 * Wraps a FirebaseAnalytics instance that is created in onActivityCreate, and every method except
 * getInstallToken relies on that field. The instance is set up with c(false), and init later calls
 * c(true). The remaining methods forward events, screen names, the user id and user properties,
 * each then reporting success; getInstallToken answers asynchronously.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.c_2;
import com.google.firebase.installations.g_2;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalyticsPlugin extends Plugin {

  private FirebaseAnalytics _firebaseAnalytics;

  @Override
  public void onActivityCreate(Activity activity) {
    super.onActivityCreate(activity);

    _firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    _firebaseAnalytics.c(false); /* disable by default */
  }

  public void init(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    _firebaseAnalytics.c(true);

    pluginResult.success();
  }

  /**
   * Completes later from the task listener: success gives {"token": ...}, and failure gives the
   * exception's localized message.
   */
  public void getInstallToken(
      PluginOption option,
      final PluginResult pluginResult
  ) throws Exception {
    c_2.p()
        .a(true)
        .addOnCompleteListener(new OnCompleteListener<g_2>() {
          @Override
          public void onComplete(@NonNull Task<g_2> task) {
            if (task.isSuccessful() && task.getResult() != null) {
              try {
                JSONObject response = new JSONObject();
                response.put("token", task.getResult().b());
                pluginResult.success(response);
              } catch (JSONException error) {
                pluginResult.error(error.getLocalizedMessage());
              }
            } else {
              pluginResult.error(task.getException().getLocalizedMessage());
            }
          }
        });
  }

  /**
   * A missing or null "params" map logs the event with an empty bundle.
   */
  public void logEvent(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    String event = option.getString("event");

    Bundle parameters = new Bundle();

    if (option.has("params")) {
      Map<String, Object> params = option.getObject("params");

      if (params != null) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
          String key = entry.getKey();
          Object value = entry.getValue();

          // Only String, Integer, Double and Float values are copied; any other type, such as
          // Long, Boolean or a nested map, is dropped without error. Example:
          // {"level":3,"name":"x","ok":true} yields level=3 and name="x", with no ok entry.
          if (value instanceof String) {
            parameters.putString(key, (String) value);
          } else if (value instanceof Integer) {
            parameters.putInt(key, (Integer) value);
          } else if (value instanceof Double) {
            parameters.putDouble(key, (Double) value);
          } else if (value instanceof Float) {
            parameters.putFloat(key, (Float) value);
          }
        }
      }
    }

    _firebaseAnalytics.b(event, parameters);
    pluginResult.success();
  }

  public void setScreenName(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    String name = option.getString("screenName");
    String className = option.getString("screenClass");

    // Ties the screen to the activity that is current when the call arrives.
    _firebaseAnalytics.setCurrentScreen(getActivity(), name, className);
    pluginResult.success();
  }

  public void setUserId(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    String userId = option.getString("userId");
    _firebaseAnalytics.d(userId);
    pluginResult.success();
  }

  public void setUserProperty(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    String name = option.getString("key");
    String value = option.getString("value");
    _firebaseAnalytics.e(name, value);
    pluginResult.success();
  }
}
