package com.ss.android.socialbase.downloader.setting;

import android.util.SparseArray;

import org.json.JSONObject;

/**
 * Settings of one download: the JSON the host bound to its id.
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

    public static DownloadSettings forId(int id) {
        synchronized (BOUND) {
            DownloadSettings settings = BOUND.get(id);
            return settings == null ? EMPTY : settings;
        }
    }

    public int getInt(String key) {
        return json.optInt(key, 0);
    }
}
