/*
 * Application entry point that installs MultiDex once the base context is attached. On creation it
 * hands the Application to the plugin manager singleton, which loads and initializes the
 * configured plugins.
 */
package com.telveto.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.telveto.pm.PluginManager;

public class NativeApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/telveto/app/NativeApplication;->onCreate()V");
        // Called before super.onCreate and before the plugin manager starts, and kept in that
        // order.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        PluginManager.getInstance().onApplicationCreate(this);
    }
}
