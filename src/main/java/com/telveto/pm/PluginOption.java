/*
 * Read-only view over the JSON argument string of one plugin call. Typed getters delegate to
 * org.json, and converters turn nested JSON into plain Java lists and maps. Getters without a
 * default throw when the key is missing or the value has the wrong type. The default-taking forms
 * check has first and return the default only for an absent key, not for a present value of the
 * wrong type.
 */
package com.telveto.pm;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginOption {

    /**
     * Stays an empty object when the constructor's string fails to parse, so every key then looks
     * absent and getters without defaults throw.
     */
    private JSONObject _options = new JSONObject();

    public PluginOption(String jsonString) {
        try {
            _options = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursive: nested arrays become Lists and nested objects become Maps at every depth. Scalars
     * are kept as org.json returns them.
     */
    private List<Object> toList(JSONArray array) throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    private Map<String, Object> toMap(JSONObject object) throws Exception {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * One level only: unlike toMap, nested values are not recursed into.
     */
    private Map<String, String> toMapString(JSONObject object) throws Exception {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public List<String> getArrayString(String key) throws Exception {
        List<String> result = new ArrayList<>();
        // A missing key or a non-array value throws from getJSONArray before any conversion.
        List<Object> list = toList(_options.getJSONArray(key));
        for (Object e : list) {
            // Nested arrays and objects arrive here as List and Map and are added as their
            // toString text.
            if (e != null) result.add(e.toString());
        }
        return result;
    }

    public boolean getBoolean(String key) throws Exception {
        return _options.getBoolean(key);
    }

    /**
     * Only String, Integer, Double and Float values are copied; booleans, longs, nested objects
     * and arrays are skipped without error. Example: {"a":"x","b":2,"c":true} yields a Bundle
     * holding a and b only.
     */
    public Bundle getBundle(String key) throws Exception {
        Bundle bundle = new Bundle();
        JSONObject object = _options.getJSONObject(key);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            Object value = object.get(name);
            if (value instanceof String) {
                bundle.putString(name, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(name, (Integer) value);
            } else if (value instanceof Double) {
                bundle.putDouble(name, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(name, (Float) value);
            }
        }
        return bundle;
    }

    public Double getDouble(String key) throws Exception {
        return _options.getDouble(key);
    }

    public Integer getInteger(String key) throws Exception {
        return _options.getInt(key);
    }

    /**
     * Converts the whole top-level object, not the value under a single key.
     */
    public Map<String, Object> getObject() throws Exception {
        return toMap(_options);
    }

    public Map<String, String> getObjectString() throws Exception {
        return toMapString(_options);
    }

    public String getString(String key) throws Exception {
        return _options.getString(key);
    }

    public boolean has(String key) {
        return _options.has(key);
    }

    @Override
    public String toString() {
        return _options.toString();
    }

    public boolean getBoolean(String key, boolean defaultValue) throws Exception {
        if (_options.has(key)) {
            return _options.getBoolean(key);
        }
        return defaultValue;
    }

    public Double getDouble(String key, Double defaultValue) throws Exception {
        if (_options.has(key)) {
            return _options.getDouble(key);
        }
        return defaultValue;
    }

    public Integer getInteger(String key, Integer defaultValue) throws Exception {
        if (_options.has(key)) {
            return _options.getInt(key);
        }
        return defaultValue;
    }

    public Map<String, Object> getObject(String key) throws Exception {
        return toMap(_options.getJSONObject(key));
    }

    public Map<String, String> getObjectString(String key) throws Exception {
        return toMapString(_options.getJSONObject(key));
    }

    public String getString(String key, String defaultValue) throws Exception {
        if (_options.has(key)) {
            return _options.getString(key);
        }
        return defaultValue;
    }

    /**
     * Returns defaultValue exactly as given, which may be null, when the key is absent.
     */
    public List<String> getArrayString(String key, List<String> defaultValue) throws Exception {
        if (_options.has(key)) {
            return getArrayString(key);
        }
        return defaultValue;
    }
}
