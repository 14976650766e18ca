/*
 * Process-wide registry that builds plugins from the bundled pm.json asset and fans lifecycle
 * calls out to them. onApplicationCreate must come first: it stores the Application, reads the
 * config, instantiates each listed plugin by class name and passes on the Application.
 * onActivityCreate then stores the Activity, which exec needs to post calls onto the UI thread.
 * There a plugin is looked up by key and invoked by reflection, with failures reported through
 * PluginResult.
 */
package com.telveto.pm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginManager {

    private Activity _activity = null;

    private Application _application = null;

    /**
     * Keyed by the config key, so a later entry with the same key replaces the earlier plugin.
     */
    private HashMap<String, Plugin> _plugins = new HashMap<>();

    private final static PluginManager _instance = new PluginManager();

    private PluginManager() {
        /** private constructor */
    }

    private void _initialize() {
        try {
            JSONObject config = _loadConfig();
            // A config without a plugins array throws here, and the outer catch leaves the
            // registry empty.
            JSONArray plugins = config.getJSONArray("plugins");
            String prefix = "com.telveto.pm.plugins";
            for (int i = 0; i < plugins.length(); i++) {
                try {
                    // Entry is either "Name" or "key:Name"
                    String plugin = plugins.getString(i);
                    // For example, "store:Billing" maps key "store" to
                    // com.telveto.pm.plugins.BillingPlugin. Entries with more than one colon use
                    // the whole string as both key and name.
                    String[] parts = plugin.split(":");
                    String key = plugin;
                    String name = plugin;
                    if (parts.length == 2) {
                        key = parts[0];
                        name = parts[1];
                    }
                    // newInstance needs an accessible no-arg constructor. A missing class or
                    // failed construction skips only this entry.
                    _plugins.put(key, (Plugin) Class.forName(String.format("%1$s.%2$sPlugin", prefix, name)).newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject _loadConfig() {
        JSONObject options = new JSONObject();
        // The stream is closed also when reading or parsing fails.
        try (InputStream ims = _application.getAssets().open("pm.json")) {
            // available() is taken as the whole asset size. An empty asset reads 0 bytes, so the
            // empty default object is returned.
            int size = ims.available();
            byte[] buffer = new byte[size];
            if (ims.read(buffer) > 0) {
                String content = new String(buffer, "UTF-8");
                options = new JSONObject(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * The callbackId goes into the PluginResult so the answer is routed back to the caller.
     * onActivityCreate must have run first, since _activity is dereferenced here.
     */
    public static void exec(String plugin, String method, String json, int callbackId) {
        _instance._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final PluginManager manager = PluginManager.getInstance();
                PluginResult result = new PluginResult(callbackId);
                PluginOption options = new PluginOption(json);
                // An unknown key is answered with an error result rather than thrown.
                Plugin p = manager._plugins.get(plugin);
                if (p != null) {
                    try {
                        p.exec(method, options, result);
                    } catch (Exception e) {
                        result.error(e);
                    }
                } else {
                    result.error("Plugin not found with: " + plugin);
                }
            }
        });
    }

    public static PluginManager getInstance() {
        return _instance;
    }

    public Plugin getPlugin(String name) {
        return _plugins.get(name);
    }

    public void onActivityCreate(Activity activity) {
        _activity = activity;
        for (Plugin p : _plugins.values()) {
            p.onActivityCreate(activity);
        }
    }

    public void onActivityPause() {
        for (Plugin p : _plugins.values()) {
            p.onActivityPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugin p : _plugins.values()) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityResume() {
        for (Plugin p : _plugins.values()) {
            p.onActivityResume();
        }
    }

    public void onApplicationCreate(Application application) {
        _application = application;
        _initialize();
        for (Plugin p : _plugins.values()) {
            p.onApplicationCreate(application);
        }
    }

    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        for (Plugin p : _plugins.values()) {
            p.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Forwards only to plugins that already exist and stores nothing itself, so this must follow
     * onApplicationCreate.
     */
    public void setFrameLayout(FrameLayout frameLayout) {
        for (Plugin p : _plugins.values()) {
            p.setFrameLayout(frameLayout);
        }
    }

    /**
     * Returns the first match in HashMap iteration order, which is unspecified when several
     * plugins are instances of cls. Returns null when none match.
     */
    public <T extends Plugin> T getPlugin(Class<T> cls) {
        for (Plugin p : _plugins.values()) {
            if (cls.isInstance(p)) {
                return (T) p;
            }
        }
        return null;
    }
}
