package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics, under the obfuscated member names the project calls (its back
 * end is not here): c(enabled) is the collection switch; events (b), the user id (d), user
 * properties (e) and screens are logged only while collection is on.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private static final List<String> log = new ArrayList<>();

    private boolean collectionEnabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    private void record(String entry) {
        if (collectionEnabled) {
            Log.i("FirebaseAnalytics", entry);
            log.add(entry);
        }
    }

    public void c(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void b(String name, Bundle params) {
        record("event " + name + " " + params);
    }

    public void d(String userId) {
        record("userId " + userId);
    }

    public void e(String name, String value) {
        record("userProperty " + name + "=" + value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        record("screen " + screenName + " " + screenClass);
    }

    /** Read-back for tests: what was logged, oldest first. */
    public static List<String> getLog() {
        return log;
    }
}
