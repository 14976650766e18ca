/*
 * Declares the two calls an app update plugin must provide: checking whether an update exists and
 * starting it.
 */
package com.telveto.pm.plugins;

import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public abstract class AppUpdateManagerPlugin extends Plugin {
    public abstract void hasAppUpdate(final PluginOption option, final PluginResult result) throws Exception;
    public abstract void startAppUpdate(final PluginOption option, final PluginResult result) throws Exception;
}
