/*
 * When the activity is created, it starts the Task<String> from FirebaseMessaging.l().o() and only
 * logs whether it succeeded; the string is neither stored nor returned. init does nothing except
 * report success.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class FirebaseCloudMessagingPlugin extends Plugin {

  private static String TAG = "FirebaseCloudMessaging";

  public FirebaseCloudMessagingPlugin() {
  }

  @Override
  public void onActivityCreate(Activity activity) {
    super.onActivityCreate(activity);

    FirebaseMessaging.l()
        .o()
        .addOnCompleteListener(new OnCompleteListener<String>() {
          @Override
          public void onComplete(@NonNull Task<String> task) {
            // A failure is logged as a warning together with its exception; on success a fixed
            // message is logged without the value.
            if (!task.isSuccessful()) {
              Log.w(TAG, "getInstanceId failed", task.getException());
              return;
            }

            Log.d(TAG, "token received");
          }
        });
  }

  public void init(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    pluginResult.success();
  }
}
