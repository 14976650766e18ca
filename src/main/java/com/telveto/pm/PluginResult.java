/*
 * Sends one call's outcome back through the native send method, tagged with the callbackId it was
 * created with. In every send, exactly one of the error and success strings is non-null. Errors
 * are JSON objects with msg and code, where code defaults to 0.
 */
package com.telveto.pm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginResult {

    private final int _callbackId;

    public PluginResult(int callbackId) {
        _callbackId = callbackId;
    }

    public void error() {
        send(new JSONObject().toString(), null, _callbackId);
    }

    public void success() {
        send(null, new JSONObject().toString(), _callbackId);
    }

    public void error(Exception e) {
        // Prefers the cause's message because exceptions from reflective exec arrive wrapped.
        // Otherwise it uses toString, which includes the class name.
        if (e.getCause() != null) {
            error(e.getCause().getMessage());
        } else {
            error(e.toString());
        }
    }

    public void success(JSONArray data) {
        send(null, data.toString(), _callbackId);
    }

    public void success(JSONObject data) {
        send(null, data.toString(), _callbackId);
    }

    public void error(String message) {
        error(message, 0);
    }

    public void error(String message, int code) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", message);
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(object.toString(), null, _callbackId);
    }

    private static native void send(String error, String success, int id);
}
