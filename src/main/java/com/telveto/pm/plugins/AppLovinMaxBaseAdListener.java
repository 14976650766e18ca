/*
 * Base listener that records revenue data for an AppLovin MAX ad once the SDK reports a paid
 * impression. Subclasses complete the stored result with this data.
 */
package com.telveto.pm.plugins;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.telveto.pm.PluginResult;

import org.json.JSONObject;

public class AppLovinMaxBaseAdListener implements MaxAdRevenueListener {
    /**
     * Stays empty unless this listener was registered as a revenue listener and a payment was
     * reported.
     */
    protected JSONObject _adRevenue = new JSONObject();
    protected final PluginResult _pluginResult;

    public AppLovinMaxBaseAdListener(final PluginResult pluginResult) {
        _pluginResult = pluginResult;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        try {
            _adRevenue.put("amount", ad.getRevenue());
            // The currency is always written as "USD".
            _adRevenue.put("currency", "USD");
            _adRevenue.put("precision", ad.getRevenuePrecision());
            _adRevenue.put("adUnitId", ad.getAdUnitId());
            _adRevenue.put("network", ad.getNetworkName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
