/*
 * Mediation adapter plugin whose init does nothing but report success.
 */
package com.telveto.pm.plugins;

import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class AppLovinMaxAdMobMediationPlugin extends Plugin {
    public void init(final PluginOption option, final PluginResult result) throws Exception {
        result.success();
    }
}
