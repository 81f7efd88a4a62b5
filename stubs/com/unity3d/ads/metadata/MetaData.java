// Stand-in for the Unity Ads SDK: the metadata (consent, category) the app hands to Unity Ads, kept in this process.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();
    private String category;

    public MetaData(Context context) {
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean set(String key, Object value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        entries.put(category != null ? category + "." + key : key, value);
        return true;
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(entries);
        }
    }
}
