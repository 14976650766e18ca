/*
 * A plugin whose init only reports success. It registers no consent receiver.
 */
package com.telveto.pm.plugins;

import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public class IronSourceMintegralMediationPlugin extends Plugin {

    public void init(PluginOption option, PluginResult result) throws Exception {

        result.success();

    }

}
