package com.ss.android.downloadlib.jump;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The ad download library's helpers: JSON building, package and file checks, storage sizes.
 */
public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a long that may be stored as a number or as its text.
     */
    public static long optLong(JSONObject json, String key) {
        if (json == null) {
            return 0L;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The first of the texts that is not empty; null when all are.
     */
    public static String join(String[] texts) {
        if (texts != null) {
            for (String text : texts) {
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Copies the keys of source into target and returns target (a new object when target is null).
     */
    public static JSONObject merge(JSONObject source, JSONObject target) {
        JSONObject result = target != null ? target : new JSONObject();
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(result, key, source.opt(key));
            }
        }
        return result;
    }

    /**
     * One object holding the keys of all, a later object's value winning.
     */
    public static JSONObject mergeAll(JSONObject[] sources) {
        JSONObject result = new JSONObject();
        if (sources != null) {
            for (JSONObject source : sources) {
                merge(source, result);
            }
        }
        return result;
    }

    public static JSONObject copyJson(JSONObject json) {
        return merge(json, new JSONObject());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getInstalledPackage(context, packageName, 0) != null;
    }

    /**
     * Whether the ad's app is on the device.
     */
    public static boolean isInstalledApp(AdDownloadInfo info) {
        return info != null && isAppInstalled(DownloadContext.getContext(), info.getPackageName());
    }

    /**
     * Whether the ad's app was seen installed (its install was reported).
     */
    public static boolean isModelReady(AdDownloadInfo info) {
        return info != null && info.isDeepLinkOpened.get();
    }

    /**
     * The storage watch of an ad ends once its app is on the device.
     */
    public static boolean shouldStopMonitor(AdDownloadInfo info) {
        return isInstalledApp(info);
    }

    public static int getInstalledVersionCode(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static Signature[] getInstalledSignatures(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName, PackageManager.GET_SIGNATURES);
        return info == null ? null : info.signatures;
    }

    public static Signature[] getApkSignatures(Context context, String path) {
        PackageInfo info = getArchive(context, path, PackageManager.GET_SIGNATURES);
        return info == null ? null : info.signatures;
    }

    public static boolean isSignatureEqual(Signature[] first, Signature[] second) {
        if (first == null || second == null) {
            return first == second;
        }
        return Arrays.asList(first).containsAll(Arrays.asList(second)) && Arrays.asList(second).containsAll(Arrays.asList(first));
    }

    /**
     * Whether the package file at path is the given app.
     */
    public static boolean isApkOfPackage(Context context, String path, String packageName) {
        PackageInfo info = getArchive(context, path, 0);
        return info != null && TextUtils.equals(info.packageName, packageName);
    }

    /**
     * The package read from the ad's downloaded file.
     */
    public static PackageInfo getPackageInfo(AdDownloadInfo info) {
        if (info == null) {
            return null;
        }
        DownloadInfo download = Downloader.getInstance(DownloadContext.getContext()).getDownloadInfo(info.getPosition());
        return download == null ? null : getArchive(DownloadContext.getContext(), download.getTargetFilePath(), 0);
    }

    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Bytes free in the folder, or fallback when they cannot be read.
     */
    public static long getAvailableSpace(File folder, long fallback) {
        try {
            return new StatFs(folder.getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return fallback;
        }
    }

    public static long getTotalSpace(File folder) {
        try {
            return new StatFs(folder.getPath()).getTotalBytes();
        } catch (Throwable e) {
            return -1L;
        }
    }

    /**
     * The icon of the package file at path, shown before the app is installed.
     */
    public static Drawable buildExtra(Context context, String path) {
        PackageInfo info = getArchive(context, path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = path;
        app.publicSourceDir = path;
        return app.loadIcon(context.getPackageManager());
    }

    public static Drawable loadIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * An intent that views the address, or null when no app takes it.
     */
    public static Intent buildIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    private static PackageInfo getInstalledPackage(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Throwable e) {
            return null;
        }
    }

    private static PackageInfo getArchive(Context context, String path, int flags) {
        if (context == null || !isFileValid(path)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageArchiveInfo(path, flags);
        } catch (Throwable e) {
            return null;
        }
    }
}
