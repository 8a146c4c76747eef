package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

/**
 * Finds the app downloader's texts by their resource names; 0 when the app has none of the name.
 */
public class ResourceUtils {
    public static int getStringId(String name) {
        return getStringId(AppContextProvider.getAppContext(), name);
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
