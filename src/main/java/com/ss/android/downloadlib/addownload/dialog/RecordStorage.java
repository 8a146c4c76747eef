package com.ss.android.downloadlib.addownload.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.DownloadRecord;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the finished downloads the install reminder may show, as a JSON list in the app's
 * preferences.
 */
public class RecordStorage {
    private SharedPreferences preferences(String name) {
        return DownloadContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public CopyOnWriteArrayList<DownloadRecord> loadRecords(String name, String key) {
        CopyOnWriteArrayList<DownloadRecord> records = new CopyOnWriteArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences(name).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                DownloadRecord record = DownloadRecord.fromJson(array.optJSONObject(i));
                if (record != null) {
                    records.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    public void saveRecords(String name, String key, List<DownloadRecord> records) {
        JSONArray array = new JSONArray();
        for (DownloadRecord record : records) {
            array.put(record.toJson());
        }
        preferences(name).edit().putString(key, array.toString()).apply();
    }

    /**
     * Once the reminder has shown, the kept downloads are dropped.
     */
    public void markDialogShown(String name, String key) {
        preferences(name).edit().remove(key).apply();
    }
}
