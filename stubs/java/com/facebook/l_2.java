package com.facebook;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's switches (obfuscated name l_2): each call is kept under its
 * method's name with the values it was given.
 */
public final class l_2 {

    private static final Map<String, Object> switches = new HashMap<>();

    private l_2() {
    }

    public static void G(boolean enabled) {
        switches.put("G", enabled);
    }

    public static void d() {
        switches.put("d", true);
    }

    public static void H(boolean enabled) {
        switches.put("H", enabled);
    }

    public static void F(boolean enabled) {
        switches.put("F", enabled);
    }

    public static void I(String[] options, int country, int state) {
        switches.put("I", Arrays.asList(options) + " " + country + " " + state);
    }

    /** Read-back for tests: what the named switch was last given, or null. */
    public static Object get(String name) {
        return switches.get(name);
    }
}
