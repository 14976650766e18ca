/*
 * Base class for tests that run the real app under Robolectric and drive its plugins through
 * PluginManager.exec with numbered calls. Each test starts a fresh NativeActivity and clears the
 * LocalBroadcastManager singleton beforehand. Answers are read back from ShadowPluginResult by
 * call id after the main Looper is idled.
 */
package com.telveto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telveto.app.NativeActivity;
import com.telveto.engine.ShadowPluginResult;
import com.telveto.pm.PluginManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Robolectric builds it from the manifest, and calls it as the engine does. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineCase {

    /**
     * Static, so ids keep rising across every test in the run and never repeat; the first call
     * gets 1.
     */
    private static int lastId;
    protected ActivityController<NativeActivity> controller;
    protected NativeActivity activity;

    @Before
    public void startApp() throws Exception {
        // A new process: no receivers left from an earlier test's activity.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // setup() takes the activity through create, start and resume, so plugins have already
        // received the activity and its layout.
        controller = Robolectric.buildActivity(NativeActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        // Runs every task queued on the main Looper, so answers that plugins post there are
        // recorded before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls exec with a new id, idles the main Looper and returns the id. */
    protected static int call(String plugin, String method, String json) {
        int id = ++lastId;
        PluginManager.exec(plugin, method, json, id);
        // Without idling, an answer posted to the main thread would still be queued and
        // answers(id) would come back empty.
        idle();
        return id;
    }

    /** The answers to one call so far, each "success <json>" or "error <json>". */
    protected static List<String> answers(int id) {
        return ShadowPluginResult.answersTo(id);
    }

    /** Calls exec and returns the call's one answer, or null when there is none yet. */
    protected static String exec(String plugin, String method, String json) {
        List<String> answers = answers(call(plugin, method, json));
        // When a call has answered more than once, the latest answer is returned.
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /**
     * Reserves an id without calling exec, for tests that build a PluginResult and drive a
     * listener by hand.
     */
    protected static int nextId() {
        return ++lastId;
    }
}
