/*
 * Bridges plugin calls to the Adjust SDK for attribution IDs and for event, revenue and ad-revenue
 * tracking. When the activity is created, the SDK starts in offline mode with the app token from
 * the manifest metadata, so nothing is sent until `init` switches offline mode off. Tracking
 * methods build Adjust objects from the option fields, submit them, and then complete the result
 * right away. Pause and resume are forwarded so the SDK follows the activity lifecycle.
 */
package com.telveto.pm.plugins;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeviceIdsRead;
import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustPlugin extends Plugin {
    /**
     * Broadcast action sent synchronously from onActivityCreate before the SDK is configured, so
     * any local receivers run first.
     */
    public static String EVENT_INIT = "AdjustPluginEventInit";

    /**
     * Builds an event from the "event" token and copies each "params" entry on as a partner
     * parameter; an empty map adds none.
     */
    private AdjustEvent createEvent(final PluginOption option) throws Exception {
        AdjustEvent event = new AdjustEvent(option.getString("event"));

        Map<String, String> params = option.getObjectString("params");
        for (Map.Entry<String, String> param : params.entrySet()) {
            event.addPartnerParameter(param.getKey(), param.getValue());
        }

        return event;
    }

    public void getAdjustDeviceId(final PluginOption option, final PluginResult result) throws Exception {
        String adid = Adjust.getAdid();

        JSONObject obj = new JSONObject();
        obj.put("adjustDeviceId", adid);

        result.success(obj);
    }

    public void getGoogleAdId(final PluginOption option, final PluginResult result) throws Exception {
        // The result is completed inside the SDK callback, not when this method returns.
        Adjust.getGoogleAdId(getActivity(), new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("googleAdId", googleAdId);
                    result.success(obj);
                } catch (JSONException e) {
                    // A JSON failure is reported as an error, so the result is still completed.
                    result.error(e);
                }
            }
        });
    }

    public void init(final PluginOption option, final PluginResult result) throws Exception {
        // Turns off the offline mode set in onActivityCreate, so tracked data can now be sent.
        Adjust.setOfflineMode(false);

        result.success();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);

        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(EVENT_INIT));

        String adjustAppToken = getApplicationMetaData().getString("com.telveto.pm.ADJUST_APP_TOKEN");
        AdjustConfig config = new AdjustConfig(activity, adjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setSendInBackground(true);
        // Offline mode is set before onCreate so nothing is sent until init is called.
        Adjust.setOfflineMode(true);
        Adjust.onCreate(config);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        Adjust.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        Adjust.onResume();
    }

    public void trackAdRevenue(final PluginOption option, final PluginResult result) throws Exception {
        AdjustAdRevenue revenue = new AdjustAdRevenue(option.getString("source"));
        revenue.setRevenue(option.getDouble("amount"), option.getString("currency"));
        revenue.setAdRevenueUnit(option.getString("adUnitId"));
        revenue.setAdRevenueNetwork(option.getString("network"));
        Adjust.trackAdRevenue(revenue);

        result.success();
    }

    public void trackEvent(final PluginOption option, final PluginResult result) throws Exception {
        Adjust.trackEvent(createEvent(option));

        result.success();
    }

    public void trackRevenue(final PluginOption option, final PluginResult result) throws Exception {
        AdjustEvent event = createEvent(option);
        event.setRevenue(option.getDouble("amount"), option.getString("currency"));
        Adjust.trackEvent(event);

        result.success();
    }
}
