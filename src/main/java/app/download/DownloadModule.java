package app.download;

import android.content.Context;

import jaygoo.library.m3u8downloader.db.M3U8dbManager;

/**
 * Starts the m3u8 download module: keeps the application context for the download records,
 * loads the module's settings (DownloadConfig) and takes their save folder as the folder that
 * clearing the downloads empties. The download records are opened afresh for this context.
 */
public class DownloadModule {
    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
        M3U8dbManager.reset();
        DownloadConfig.create(context);
        AppContextHolder.cacheDir = DownloadConfig.getDefaultSavePath();
    }
}
