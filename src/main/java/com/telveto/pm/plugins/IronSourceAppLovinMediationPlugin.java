/*
 * Passes the consent flag from IronSourcePlugin's init broadcast on to AppLovin's privacy
 * settings. init here only reports success. The first onActivityCreate registers a local receiver
 * for EVENT_INIT, and IronSourcePlugin.init sends that broadcast synchronously before it
 * initialises IronSource, so the flag reaches AppLovin first.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class IronSourceAppLovinMediationPlugin extends Plugin {

    public void init(PluginOption option, PluginResult result) throws Exception {

        result.success();

    }

    @Override
    public void onActivityCreate(Activity activity) {

        // The receiver is app-wide, so a recreated activity registers no second one.
        boolean registered = getActivity() != null;

        super.onActivityCreate(activity);

        if (registered) return;

        // Registered on the first activity creation and listens for EVENT_INIT.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // A broadcast that has no consent extra is treated as no consent.
                AppLovinPrivacySettings.setHasUserConsent(intent.getBooleanExtra("consent", false), context);

            }

        }, new IntentFilter(IronSourcePlugin.EVENT_INIT));

    }

}
