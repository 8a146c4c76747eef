package app.download;

import android.content.Context;

import java.io.File;

/**
 * Starts the m3u8 download module: keeps the application context for the download records
 * and sets the folder that segments are cached in while a download runs.
 */
public class n_2 {
    public static void a(Context context) {
        AppContextHolder.context = context.getApplicationContext();
        AppContextHolder.cacheDir = new File(context.getCacheDir(), "m3u8").getPath();
    }
}
