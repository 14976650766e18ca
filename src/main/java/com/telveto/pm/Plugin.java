/*
 * Base class for plugins driven by the plugin manager. exec dispatches a method name by reflection
 * to a public method taking (PluginOption, PluginResult). Lifecycle hooks store the Application,
 * Activity and FrameLayout so subclasses can reach them through protected getters. The pause,
 * resume, activity-result and permission hooks do nothing here and are for subclasses to override.
 */
package com.telveto.pm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public abstract class Plugin {

    private Application _application = null;
    private Activity _activity = null;
    private FrameLayout _frameLayout = null;

    public void exec(String methodName, PluginOption options, PluginResult result) throws Exception {
        // getMethod finds only public methods, inherited ones included. A missing name throws
        // NoSuchMethodException, and exceptions thrown inside the target arrive wrapped in
        // InvocationTargetException.
        Method method = this.getClass().getMethod(methodName, PluginOption.class, PluginResult.class);
        method.invoke(this, options, result);
    }

    protected Activity getActivity() {
        return _activity;
    }

    protected Application getApplication() {
        return _application;
    }

    protected Bundle getApplicationMetaData() {
        Bundle metadata = new Bundle();
        try {
            // An empty Bundle is returned when metaData is absent or the lookup fails, for example
            // when this is called before onApplicationCreate has set the application.
            ApplicationInfo ai = _application.getPackageManager().getApplicationInfo(_application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                metadata = bundle;
            }
        } catch (Exception e) {
            /* ignore */
        }
        return metadata;
    }

    protected FrameLayout getFrameLayout() {
        return _frameLayout;
    }

    public void onActivityCreate(Activity activity) {
        _activity = activity;
    }

    public void onApplicationCreate(Application application) {
        _application = application;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        _frameLayout = frameLayout;
    }

    public void onActivityPause() {
        /** override this */
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** override this */
    }

    public void onActivityResume() {
        /** override this */
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /** override this */
    }
}
