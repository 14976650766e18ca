/*
 * Passes the consent flag from IronSourcePlugin's init broadcast on to Unity Ads as metadata. The
 * first onActivityCreate registers the receiver, and the synchronous broadcast runs it before
 * IronSource initialises. This plugin declares no init method of its own.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telveto.pm.Plugin;
import com.unity3d.ads.metadata.MetaData;

public class IronSourceUnityAdsMediationPlugin extends Plugin {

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

                // The metadata is built on the plugin's activity rather than on the receiver's
                // context, and commit stores the value set just before it.
                var metaData = new MetaData(IronSourceUnityAdsMediationPlugin.this.getActivity());
                // A missing consent extra is written as false under the key "gdpr.consent".
                metaData.set("gdpr.consent", intent.getBooleanExtra("consent", false));
                metaData.commit();

            }

        }, new IntentFilter(IronSourcePlugin.EVENT_INIT));

    }

}
