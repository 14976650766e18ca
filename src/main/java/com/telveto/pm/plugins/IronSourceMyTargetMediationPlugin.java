/*
 * Passes the consent flag from IronSourcePlugin's init broadcast on to MyTargetPrivacy. The first
 * onActivityCreate registers the local receiver for EVENT_INIT. IronSourcePlugin sends that
 * broadcast synchronously before it initialises IronSource, so the flag is applied first. init
 * here only reports success.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.my.target.common.MyTargetPrivacy;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class IronSourceMyTargetMediationPlugin extends Plugin {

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

                // A broadcast that has no consent extra counts as no consent.
                MyTargetPrivacy.setUserConsent(intent.getBooleanExtra("consent", false));

            }

        }, new IntentFilter(IronSourcePlugin.EVENT_INIT));

    }

}
