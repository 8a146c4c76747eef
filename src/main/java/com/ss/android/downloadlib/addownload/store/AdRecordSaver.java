package com.ss.android.downloadlib.addownload.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;

import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the ad records across restarts, each under its ad id, in the app's preferences.
 */
public class AdRecordSaver {
    private static final String PREFERENCES = "ad_download_records";
    private static final AdRecordSaver INSTANCE = new AdRecordSaver();

    public static AdRecordSaver getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return DownloadContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void save(AdDownloadInfo info) {
        if (info != null) {
            preferences().edit().putString(String.valueOf(info.getAdId()), info.toJson().toString()).apply();
        }
    }

    public void saveAll(Collection<AdDownloadInfo> infos) {
        SharedPreferences.Editor editor = preferences().edit();
        for (AdDownloadInfo info : infos) {
            editor.putString(String.valueOf(info.getAdId()), info.toJson().toString());
        }
        editor.apply();
    }

    public Map<Long, AdDownloadInfo> loadAdModels() {
        Map<Long, AdDownloadInfo> models = new ConcurrentHashMap<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            try {
                AdDownloadInfo info = AdDownloadInfo.fromJson(new JSONObject(String.valueOf(entry.getValue())));
                models.put(info.getAdId(), info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    public void removeAdModels(List<String> adIds) {
        SharedPreferences.Editor editor = preferences().edit();
        for (String adId : adIds) {
            editor.remove(adId);
        }
        editor.apply();
    }
}
