package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play's app update manager and its factory (obfuscated name c_2; the Play Store is
 * not here). The store offers no update unless a test's own call makes it offer one; starting the
 * update flow records the info it was started with.
 */
public class c_2 {

    private static final c_2 instance = new c_2();
    private static a_2 offered = new a_2(1);
    private static a_2 started;

    public static c_2 a(Context context) {
        return instance;
    }

    /** The store's current update info, as a Task. */
    public Task<a_2> a() {
        return Tasks.forResult(offered);
    }

    /** Starts the update flow for the given info. */
    public boolean b(a_2 info, Activity activity, d_2 options) {
        if (!info.a(options.updateType)) {
            return false;
        }
        started = info;
        return true;
    }

    /** Makes the store offer an update of the given allowed types (0 flexible, 1 immediate). */
    public static void offerUpdate(int... allowedTypes) {
        offered = new a_2(2, allowedTypes);
    }

    /** Read-back for tests: the info the last update flow was started with, or null. */
    public static a_2 getStartedUpdate() {
        return started;
    }
}
