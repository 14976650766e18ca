package com.facebook;

import org.json.JSONObject;

/** Stand-in for a Graph response (obfuscated name q_2): c() is the node, b() the error or null. */
public class q_2 {

    private final JSONObject node;
    private final JSONObject error;

    q_2(JSONObject node, JSONObject error) {
        this.node = node;
        this.error = error;
    }

    public JSONObject c() {
        return node;
    }

    public JSONObject b() {
        return error;
    }
}
