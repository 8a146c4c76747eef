package com.ss.android.socialbase.appdownloader.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The icons the download notifications show: fetched from each download's icon address.
 */
public class NotificationIconCache {
    private static final NotificationIconCache instance = new NotificationIconCache();

    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public static NotificationIconCache getInstance() {
        return instance;
    }

    /**
     * Fetches the download's icon in the background.
     */
    public void put(final int downloadId, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        AppContextProvider.getThreadExecutor().execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(iconUrl).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        synchronized (icons) {
                            icons.put(downloadId, bitmap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public Bitmap getIcon(int downloadId) {
        synchronized (icons) {
            return icons.get(downloadId);
        }
    }
}
