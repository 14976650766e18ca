package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Adjust SDK (its server is not here). It starts from onCreate(config); while
 * offline it holds tracked events and ad revenue back, and once online it sends them, which here
 * means logging and keeping them. The adid is null until the SDK is first online after onCreate,
 * then the id given to this install; the Google ad id is the device's advertising id.
 */
public final class Adjust {

    private static final List<String> held = new ArrayList<>();
    private static final List<String> sent = new ArrayList<>();
    private static AdjustConfig config;
    private static boolean offline;
    private static boolean attributed;
    private static boolean paused;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        attributed = false;
        held.add("session");
        flush();
    }

    public static void setOfflineMode(boolean enabled) {
        offline = enabled;
        flush();
    }

    private static SharedPreferences settings() {
        return config.context.getSharedPreferences("adjust", Context.MODE_PRIVATE);
    }

    private static void flush() {
        if (config == null || offline) {
            return;
        }
        for (String item : held) {
            String message = item + " app_token=" + config.appToken + " environment=" + config.environment;
            Log.i("Adjust", "sent " + message);
            sent.add(message);
        }
        held.clear();
        if (!settings().contains("adid")) {
            settings().edit().putString("adid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        attributed = true;
    }

    public static void trackEvent(AdjustEvent event) {
        held.add(event.toString());
        flush();
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        held.add(adRevenue.toString());
        flush();
    }

    public static String getAdid() {
        return attributed ? settings().getString("adid", null) : null;
    }

    /**
     * The id is a random UUID kept in this app's own preferences, whereas the Adjust SDK reads the
     * Google Play services advertising id.
     */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        SharedPreferences device = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        if (!device.contains("id")) {
            device.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        String id = device.getString("id", null);
        new Handler(Looper.getMainLooper()).post(() -> onDeviceIdsRead.onGoogleAdIdRead(id));
    }

    /**
     * This only sets a flag, and flush still sends while paused; the Adjust SDK holds sending
     * while the app is in the background unless sending in the background is enabled.
     */
    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }

    /** Read-backs for tests: what was sent, oldest first, and whether the app is paused. */
    public static List<String> getSent() {
        return sent;
    }

    public static boolean isPaused() {
        return paused;
    }
}
