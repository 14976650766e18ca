package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics (its back end is not here): keeps logs and custom keys, and
 * while collection is on records an uncaught exception, then hands it on to the handler that was
 * there before.
 */
public class FirebaseCrashlytics implements Thread.UncaughtExceptionHandler {

    private static FirebaseCrashlytics instance;

    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<String> logs = new ArrayList<>();
    private final Map<String, Object> customKeys = new HashMap<>();
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * Starts off here, so no crash is recorded until collection is switched on; Crashlytics itself
     * collects by default unless the app's manifest turns it off.
     */
    private boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void setCustomKey(String key, float value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (collectionEnabled) {
            synchronized (crashes) {
                crashes.add(error);
            }
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        } else {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            error.printStackTrace(System.err);
        }
    }

    /** Read-backs for tests. */
    public List<String> getLogs() {
        return logs;
    }

    public Map<String, Object> getCustomKeys() {
        return customKeys;
    }

    public List<Throwable> getCrashes() {
        synchronized (crashes) {
            return new ArrayList<>(crashes);
        }
    }
}
