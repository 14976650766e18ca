/*
 * hasAppUpdate fetches update info and caches it in _appUpdateInfo when its checks pass;
 * startAppUpdate launches an update from that cached info. So hasAppUpdate has to succeed before
 * startAppUpdate can do anything but report an error.
 */
package com.telveto.pm.plugins;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.a_2;
import com.google.android.play.core.appupdate.c_2;
import com.google.android.play.core.appupdate.d_2;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class GooglePlayAppUpdateManagerPlugin extends AppUpdateManagerPlugin {

  /**
   * Never reset, so a later failed check leaves earlier info in place for startAppUpdate.
   */
  private a_2 _appUpdateInfo = null;

  public GooglePlayAppUpdateManagerPlugin() {
  }

  @Override
  public void hasAppUpdate(
      PluginOption option,
      final PluginResult pluginResult
  ) throws Exception {
    // Request the current update info
    c_2.a(getActivity()).a().addOnSuccessListener(new OnSuccessListener<a_2>() {
      @Override
      public void onSuccess(a_2 appUpdateInfo) {
        // Checks that the platform will allow the specified type of update.
        if (appUpdateInfo.c() == 2 &&
            appUpdateInfo.a(1)) {
          _appUpdateInfo = appUpdateInfo;
          pluginResult.success();
        } else {
          pluginResult.error();
        }
      }
    }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception error) {
        pluginResult.error(error);
      }
    });
  }

  @Override
  public void startAppUpdate(
      PluginOption option,
      PluginResult pluginResult
  ) throws Exception {
    // Success is reported as soon as b(...) is called, not when the update finishes.
    if (_appUpdateInfo != null) {
      c_2.a(getActivity()).b(_appUpdateInfo, getActivity(), d_2.c(1));
      pluginResult.success();
    } else {
      pluginResult.error();
    }
  }
}
