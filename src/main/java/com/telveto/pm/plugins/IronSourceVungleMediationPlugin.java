/*
 * Passes the consent flag from IronSourcePlugin's init broadcast on to the Vungle SDK. The
 * receiver is registered once, on the first onActivityCreate, and the synchronous broadcast runs
 * it before IronSource initialises. init here only reports success.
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
import com.vungle.ads.b2;

public class IronSourceVungleMediationPlugin extends Plugin {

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

                // Only a true flag leads to a call. A false or missing flag leaves the GDPR status
                // as it was.
                if (intent.getBooleanExtra("consent", false))
                    b2.setGDPRStatus(true, null);

            }

        }, new IntentFilter(IronSourcePlugin.EVENT_INIT));

    }

}
