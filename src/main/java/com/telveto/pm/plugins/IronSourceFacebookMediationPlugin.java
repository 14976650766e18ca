/*
 * Passes the consent flag from IronSourcePlugin's init broadcast on to the Facebook ads
 * AdSettings. The receiver is registered once, on the first onActivityCreate, and init here only
 * reports success.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdSettings;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class IronSourceFacebookMediationPlugin extends Plugin {

    public void init(PluginOption option, PluginResult result) throws Exception {

        result.success();

    }

    @Override
    public void onActivityCreate(Activity activity) {

        // The receiver is app-wide, so a recreated activity registers no second one.
        boolean registered = getActivity() != null;

        super.onActivityCreate(activity);

        if (registered) return;

        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Only a true flag has an effect, and it sets an empty data processing options
                // array. A false or missing flag leaves the settings as they were.
                if (intent.getBooleanExtra("consent", false))
                    AdSettings.setDataProcessingOptions(new String[]{});

            }

        }, new IntentFilter(IronSourcePlugin.EVENT_INIT));

    }

}
