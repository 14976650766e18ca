/*
 * Checks app start-up through EngineCase: the application class, the plugins it loads, and that
 * every plugin shares the application, activity and frame layout. Pausing and resuming reach the
 * SDKs through the plugins. exec answers "success <json>" or "error <json>" for unknown plugins,
 * unknown methods and methods that throw.
 */
package com.telveto.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.telveto.EngineCase;
import com.telveto.app.NativeApplication;
import com.telveto.pm.plugins.DevicePlugin;
import com.telveto.pm.plugins.GooglePlayInAppPurchasePlugin;
import com.telveto.pm.plugins.InAppPurchasePlugin;

import org.junit.Test;

public class PluginManagerTest extends EngineCase {

    @Test
    public void appStartLoadsThePluginsOfPmJson() {
        PluginManager manager = PluginManager.getInstance();
        assertTrue(activity.getApplication() instanceof NativeApplication);
        assertTrue(manager.getPlugin("Device") instanceof DevicePlugin);
        // Looking a plugin up by a base class returns the concrete subclass that was loaded.
        assertTrue(manager.getPlugin(InAppPurchasePlugin.class) instanceof GooglePlayInAppPurchasePlugin);
        assertSame(activity.getApplication(), manager.getPlugin("Device").getApplication());
    }

    @Test
    public void activityHandsItselfItsLayoutAndItsLifecycleToThePlugins() {
        Plugin device = PluginManager.getInstance().getPlugin("Device");
        assertSame(activity, device.getActivity());
        assertSame(activity.findViewById(android.R.id.content), device.getFrameLayout().getParent());
        // Pausing the activity reaches the IronSource SDK through its plugin, so the lifecycle
        // forwarding runs from end to end.
        controller.pause();
        assertTrue(IronSource.isPaused());
        controller.resume();
        assertEquals(false, IronSource.isPaused());
    }

    @Test
    public void execAnswersSuccessOrTheError() {
        assertEquals("success {\"status\":3}", exec("Device", "getAppTrackingStatus", "{}"));
        // An unknown plugin name is not thrown back to the caller; it answers an error with the
        // name in the message and code 0.
        assertEquals("error {\"msg\":\"Plugin not found with: Nowhere\",\"code\":0}", exec("Nowhere", "init", "{}"));
        // Only the prefix is checked, since the exception text goes on to name the method it
        // looked for.
        assertTrue(exec("Device", "fly", "{}").startsWith("error {\"msg\":\"java.lang.NoSuchMethodException: "));
        // A throwing method answers the cause's message, not the reflection wrapper's.
        assertEquals("error {\"msg\":\"No value for adUnitId\",\"code\":0}", exec("AppLovinMax", "loadInterstitialAd", "{}"));
    }
}
