package com.google.firebase.installations;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase Installations (obfuscated name c_2; its server is not here): p() is the
 * instance, a(forceRefresh) answers a Task with this install's token, kept in the app's settings.
 * A forced refresh needs the server, so it fails while the device has no network.
 */
public class c_2 {

    private static final c_2 instance = new c_2();

    public static c_2 p() {
        return instance;
    }

    public Task<g_2> a(boolean forceRefresh) {
        Application app = ActivityThread.currentApplication();
        // Here no token ever comes from a server, only a local random value, so an unforced call
        // succeeds even offline on first run, unlike Firebase Installations.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (forceRefresh && (network == null || !network.isConnected())) {
            return Tasks.forException(new IOException("Firebase Installations Service is unavailable: no network."));
        }
        var settings = app.getSharedPreferences("firebase_installations", Context.MODE_PRIVATE);
        if (forceRefresh || !settings.contains("token")) {
            settings.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        return Tasks.forResult(new g_2(settings.getString("token", null)));
    }
}
