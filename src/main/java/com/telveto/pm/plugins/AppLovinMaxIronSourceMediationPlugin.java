package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ironsource.mediationsdk.IronSource;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

/**
 * Its only work is passing consent from AppLovinMaxPlugin.init to IronSource.
 */
public class AppLovinMaxIronSourceMediationPlugin extends Plugin {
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
                        // A missing extra reads as no consent. AppLovinMaxPlugin.init always sets
                        // the extra, true by default.
                        IronSource.setConsent(intent.getBooleanExtra("consent", false));
                    }
                },
                new IntentFilter(AppLovinMaxPlugin.EVENT_INIT)
        );
    }
}
