package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The library's view of the engine's downloads by address, and the time the install reminder last
 * showed (it shows only downloads finished after it).
 */
public class DownloadExecutors {
    private static final String PREFERENCES = "ad_install_reminder";
    private static final String LAST_SHOWN = "last_shown";
    private static final DownloadExecutors INSTANCE = new DownloadExecutors();

    public static DownloadExecutors getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The latest download of the address.
     */
    public DownloadInfo getDownloadInfo(String url) {
        List<DownloadInfo> infos = Downloader.getInstance(DownloadContext.getContext()).getDownloadInfoList(url);
        return infos.isEmpty() ? null : infos.get(infos.size() - 1);
    }

    public long getLastDownloadTime() {
        return preferences().getLong(LAST_SHOWN, 0L);
    }

    /**
     * The reminder showed now.
     */
    public void flush() {
        preferences().edit().putLong(LAST_SHOWN, System.currentTimeMillis()).apply();
    }

    private SharedPreferences preferences() {
        return DownloadContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
