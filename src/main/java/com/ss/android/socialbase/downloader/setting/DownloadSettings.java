package com.ss.android.socialbase.downloader.setting;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings of one download: the JSON the host bound to its id. The engine-wide settings are
 * empty: no host gives any.
 */
public class DownloadSettings {
    private static final SparseArray<DownloadSettings> BOUND = new SparseArray<>();
    private static final DownloadSettings EMPTY = new DownloadSettings(new JSONObject());

    private final JSONObject json;

    private DownloadSettings(JSONObject json) {
        this.json = json;
    }

    public static void bindSettings(int id, JSONObject settings) {
        synchronized (BOUND) {
            if (settings == null) {
                BOUND.remove(id);
            } else {
                BOUND.put(id, new DownloadSettings(settings));
            }
        }
    }

    public static DownloadSettings obtain(int id) {
        synchronized (BOUND) {
            DownloadSettings settings = BOUND.get(id);
            return settings == null ? EMPTY : settings;
        }
    }

    /**
     * Settings read from the JSON itself, bound to no download.
     */
    public static DownloadSettings obtain(JSONObject settings) {
        return settings == null ? EMPTY : new DownloadSettings(settings);
    }

    public static DownloadSettings obtainGlobal() {
        return EMPTY;
    }

    public Object opt(String key) {
        return json.opt(key);
    }

    public int getInt(String key) {
        return json.optInt(key, 0);
    }

    public int optInt(String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public long optLong(String key, long fallback) {
        return json.optLong(key, fallback);
    }

    public boolean optBoolean(String key) {
        return json.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public JSONObject optJSONObject(String key) {
        return json.optJSONObject(key);
    }

    public JSONArray optJSONArray(String key) {
        return json.optJSONArray(key);
    }

    public double optDouble(String key, double fallback) {
        return json.optDouble(key, fallback);
    }

    public String optString(String key, String fallback) {
        return json.optString(key, fallback);
    }
}
