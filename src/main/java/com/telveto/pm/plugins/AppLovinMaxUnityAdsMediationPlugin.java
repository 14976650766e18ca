/*
 * Passes the consent flag from AppLovinMaxPlugin's init broadcast to Unity Ads as "gdpr.consent"
 * metadata. Its own init only reports success. The receiver is registered once, when the first
 * activity is created, and it acts on each later EVENT_INIT broadcast. Because init sends the
 * broadcast synchronously, the metadata is committed before the AppLovin SDK initialises.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;
import com.unity3d.ads.metadata.MetaData;

public class AppLovinMaxUnityAdsMediationPlugin extends Plugin {
    public void init(final PluginOption option, final PluginResult result) throws Exception {
        result.success();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The receiver is app-wide, so a recreated activity registers no second one.
        boolean registered = getActivity() != null;
        super.onActivityCreate(activity);
        if (registered) {
            return;
        }

        // Registered when the first activity is created, so the receiver exists before init
        // broadcasts EVENT_INIT synchronously.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Reads the plugin's current activity when the broadcast arrives, not the
                        // one passed to onActivityCreate.
                        MetaData gdprMetaData = new MetaData(getActivity());
                        // A broadcast without the "consent" extra counts as no consent.
                        gdprMetaData.set("gdpr.consent", intent.getBooleanExtra("consent", false));
                        // The value only applies after commit.
                        gdprMetaData.commit();
                    }
                },
                new IntentFilter(AppLovinMaxPlugin.EVENT_INIT)
        );
    }
}
