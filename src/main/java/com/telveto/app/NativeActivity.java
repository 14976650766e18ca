/*
 * Builds the activity's content as a single FrameLayout and registers both with the plugin manager
 * singleton. It then forwards pause, resume, activity results and permission results to the
 * plugins, each after the framework's own handling.
 */
package com.telveto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.telveto.pm.PluginManager;

/**
 * The game's activity: hands itself and its frame layout to the plugins and forwards its
 * lifecycle and results to them.
 */
public class NativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        // The frame layout becomes the activity's content view, so plugins can attach views to it;
        // tests find its parent is the content view.
        setContentView(frameLayout);
        // The activity is handed over before the layout, so the plugins hold the activity by the
        // time they receive the layout.
        PluginManager.getInstance().onActivityCreate(this);
        PluginManager.getInstance().setFrameLayout(frameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().onActivityResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are passed on unchanged, so each plugin must recognise its own codes.
        super.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
