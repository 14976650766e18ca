/*
 * Builds the revenue JSON that the ad listeners return as a success payload. Amount, precision, ad
 * unit and network come from AdInfo, and the currency is fixed as USD.
 */
package com.telveto.pm.plugins;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceAdRevenueBuilder {

    static JSONObject build(AdInfo info) {

        var result = new JSONObject();

        try {

            // A null info gives an empty object rather than an error, which is what a show with no
            // stored ad returns.
            if (info != null)
                result
                        .put("amount", info.getRevenue())
                        .put("currency", "USD")
                        .put("precision", info.getPrecision())
                        .put("adUnitId", info.getAdUnit())
                        .put("network", info.getAdNetwork());

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return result;

    }

}
