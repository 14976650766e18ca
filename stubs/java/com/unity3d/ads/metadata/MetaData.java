package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Unity Ads' metadata: set holds entries, commit keeps them. */
public class MetaData {

    /**
     * The Context is ignored, and commits land in one static map shared by all instances, not in
     * Unity Ads' storage.
     */
    private static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        entries.put(key, value);
    }

    public void commit() {
        committed.putAll(entries);
    }

    /** Read-back for tests: the value last committed under the key, or null. */
    public static Object getCommitted(String key) {
        return committed.get(key);
    }
}
