package app.download;

import android.content.Context;

/**
 * The m3u8 download module's application context and its cache folder, set once at start by
 * DownloadModule.init.
 */
public class AppContextHolder {
    public static Context context;
    public static String cacheDir;

    public static Context getContext() {
        return context;
    }
}
