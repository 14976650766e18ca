package com.telveto.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telveto.app.NativeActivity;
import com.telveto.pm.PluginManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example that plays the game's native engine: under Robolectric it starts NativeApplication and
 * NativeActivity, reads calls "plugin method json" one a line from the file named by -Dcalls
 * (default: calls.txt beside this file), calls PluginManager.exec for each with ids 1, 2, ...,
 * and idles the main Looper, so ShadowPluginResult prints every answer.
 * Run: mvn -q test -Dtest=NativeEngine -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class NativeEngine {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(NativeActivity.class).setup();
        String file = System.getProperty("calls", "stubs/engine/com/telveto/engine/calls.txt");
        int id = 0;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] call = line.trim().split("\\s+", 3);
            if (call.length < 2 || call[0].startsWith("#")) {
                continue;
            }
            id++;
            System.out.println(id + " > " + line.trim());
            PluginManager.exec(call[0], call[1], call.length > 2 ? call[2] : "{}", id);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
