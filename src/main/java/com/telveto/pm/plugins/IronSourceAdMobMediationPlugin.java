/*
 * A Plugin subclass with no members of its own, so all of its behaviour comes from Plugin.
 */
package com.telveto.pm.plugins;

import com.telveto.pm.Plugin;

public class IronSourceAdMobMediationPlugin extends Plugin {

}
