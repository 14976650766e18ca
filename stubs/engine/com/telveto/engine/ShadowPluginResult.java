package com.telveto.engine;

import com.telveto.pm.PluginResult;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native engine, which implements PluginResult's native send (the engine
 * is not here): a Robolectric shadow that records and prints each answer as
 * "<id> error <json>" or "<id> success <json>".
 */
@Implements(PluginResult.class)
public class ShadowPluginResult {

    private static final List<String> answers = new ArrayList<>();

    @Implementation
    protected static void send(String error, String success, int id) {
        String answer = error != null ? id + " error " + error : id + " success " + success;
        System.out.println(answer);
        answers.add(answer);
    }

    /** The answers to one call, oldest first, each without its id. */
    public static List<String> answersTo(int id) {
        List<String> found = new ArrayList<>();
        for (String answer : answers) {
            if (answer.startsWith(id + " ")) {
                found.add(answer.substring(answer.indexOf(' ') + 1));
            }
        }
        return found;
    }
}
