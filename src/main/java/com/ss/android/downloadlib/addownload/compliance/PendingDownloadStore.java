package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.store.DownloadRecord2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The compliance records fetched for downloads that wait for the user's consent.
 */
public class PendingDownloadStore {
    private static final PendingDownloadStore INSTANCE = new PendingDownloadStore();
    private final Map<Long, DownloadRecord2> records = new ConcurrentHashMap<>();

    public static PendingDownloadStore getInstance() {
        return INSTANCE;
    }

    public void add(DownloadRecord2 record) {
        records.put(record.getKey(), record);
    }

    public DownloadRecord2 find(long modelId, long downloadId) {
        return records.get(DownloadRecord2.buildKey(modelId, downloadId));
    }
}
