package com.bytedance.pangle.helper;

import android.content.Context;

import com.bytedance.pangle.Zeus;

import java.io.File;

/** The plugin framework's folders: one per plugin version, and where downloads land. */
public final class PluginDirHelper {
    public static final String ROOT_DIR = "pangle_plugins";
    public static final String APK_NAME = "base.apk";

    private PluginDirHelper() {
    }

    public static File getRootDir() {
        return Zeus.getAppApplication().getDir(ROOT_DIR, Context.MODE_PRIVATE);
    }

    public static File getDownloadDir() {
        File dir = new File(getRootDir(), "download");
        dir.mkdirs();
        return dir;
    }

    public static File getPackageDir(String packageName) {
        return new File(getRootDir(), packageName);
    }

    public static File getPackageVersionDir(String packageName, int versionCode) {
        return new File(getPackageDir(packageName), String.valueOf(versionCode));
    }

    public static File getInstalledApk(String packageName, int versionCode) {
        return new File(getPackageVersionDir(packageName, versionCode), APK_NAME);
    }

    public static boolean isPackageVersionDirExists(String packageName, int versionCode) {
        return getPackageVersionDir(packageName, versionCode).isDirectory();
    }
}
