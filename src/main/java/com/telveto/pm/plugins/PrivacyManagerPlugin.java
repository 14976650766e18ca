/*
 * Abstract contract for privacy-consent plugins: init, a status query, conditional and forced
 * consent prompts, each answering through a PluginResult.
 */
package com.telveto.pm.plugins;

import com.telveto.pm.Plugin;
import com.telveto.pm.PluginOption;
import com.telveto.pm.PluginResult;

public abstract class PrivacyManagerPlugin extends Plugin {
  public abstract void init(PluginOption option, PluginResult pluginResult) throws Exception;
  public abstract void getPrivacyStatus(PluginOption option, PluginResult pluginResult) throws Exception;
  public abstract void requestPrivacyConsent(PluginOption option, PluginResult pluginResult) throws Exception;
  public abstract void showPrivacyConsent(PluginOption option, PluginResult pluginResult) throws Exception;
}
