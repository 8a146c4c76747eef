package com.ss.android.downloadlib.addownload.store;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * What the compliance dialog shows of an app before its download: name, version, developer,
 * policy and permission pages and the permissions it asks for.
 */
public class DownloadRecord2 {
    public long modelId;
    public long downloadId;
    public String iconUrl;
    public String versionName;
    public String appName;
    public String developerName;
    public String policyUrl;
    public String permissionUrl;
    public final List<Pair<String, String>> permissions = new ArrayList<>();

    /**
     * A record is kept under its model id, or under its download's id when it has none.
     */
    public static long buildKey(long modelId, long downloadId) {
        return modelId > 0 ? modelId : downloadId;
    }

    public long getKey() {
        return buildKey(modelId, downloadId);
    }
}
