package com.calralin.download;

import android.content.Context;
import android.os.Environment;

import com.kwad.sdk.KsAdSDKImpl;

import java.io.File;

/** Where downloads go: the app's external download folder, or its files folder without one. */
public class DownloadPathHelper {
    public static String getDownloadDir() {
        Context context = KsAdSDKImpl.get().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : new File(context.getFilesDir(), "ksad_download")).getPath();
    }
}
