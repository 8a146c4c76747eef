package com.ss.android.socialbase.downloader.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ExtraInfoException;
import com.ss.android.socialbase.downloader.exception.InsufficientSpaceException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The engine's network and failure helpers.
 */
public class NetworkUtils {
    /** Codes of the engine's failures. */
    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_HTTP_STATUS = 1004;
    public static final int ERROR_IO = 1023;
    public static final int ERROR_NO_NETWORK = 1049;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiAvailable() {
        return isWifi(AppContextProvider.getAppContext());
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork(AppContextProvider.getAppContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Whether the system can tell the engine when a network comes up (API 21 and later).
     */
    public static boolean isNetworkCallbackEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNetworkError(BaseException exception) {
        return exception != null && (exception.getErrorCode() == ERROR_IO || exception.getErrorCode() == ERROR_NO_NETWORK);
    }

    public static boolean isInsufficientSpaceError(BaseException exception) {
        return exception != null && exception.getErrorCode() == InsufficientSpaceException.CODE;
    }

    /**
     * The free bytes of the file system that holds the path.
     */
    public static long getAvailableSpaceBytes(String path) throws BaseException {
        if (path == null) {
            throw new BaseException(ERROR_UNKNOWN, "no path");
        }
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            throw new BaseException(ERROR_UNKNOWN, "no such path: " + path);
        }
        return file.getUsableSpace();
    }

    /**
     * Turns an I/O failure into the engine's failure: no network, or an I/O error whose kind is
     * kept as the extra detail.
     */
    public static void parseException(IOException e, String message) throws BaseException {
        if (!isNetworkAvailable(AppContextProvider.getAppContext())) {
            throw new BaseException(ERROR_NO_NETWORK, message + e);
        }
        throw new ExtraInfoException(ERROR_IO, message + e, e.getClass().getSimpleName());
    }

    public static void rethrowAsBaseException(Throwable throwable, String message) throws BaseException {
        if (throwable instanceof BaseException) {
            throw (BaseException) throwable;
        }
        if (throwable instanceof IOException) {
            parseException((IOException) throwable, message);
        }
        throw new BaseException(ERROR_UNKNOWN, buildErrorMessage(throwable, message));
    }

    public static String buildErrorMessage(Throwable throwable, String message) {
        return message + ": " + throwable;
    }

    /**
     * Whether a failed download can go on from the bytes it has: they are still in its file.
     */
    public static boolean isResumable(BaseException exception, DownloadInfo info) {
        return info != null && info.getCurBytes() > 0 && isFileExist(info.getSavePath(), info.getName());
    }

    public static boolean isFileExist(String folder, String name) {
        return folder != null && name != null && new File(folder, name).exists();
    }

    /**
     * The folder downloads go to when the request names none: the engine's global folder, else
     * the app's download folder.
     */
    public static String getDefaultSavePath() {
        File folder = Downloader.getInstance(AppContextProvider.getAppContext()).getGlobalSaveDir();
        Context context = AppContextProvider.getAppContext();
        if (folder == null && context != null) {
            folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (folder == null) {
                folder = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
        }
        return folder == null ? null : folder.getPath();
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static String optString(Object value, String fallback) {
        return value instanceof String ? (String) value : fallback;
    }

    public static int optInt(Object value, int fallback) {
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public static boolean parseBoolean(Object value, boolean fallback) {
        return value instanceof Boolean ? (Boolean) value : value != null ? Boolean.parseBoolean(value.toString()) : fallback;
    }

    /**
     * Whether DownloadInfo.checkMd5Status found the file fit (it matches, or no MD5 was given).
     */
    public static boolean isMd5StatusValid(int status) {
        return status == 0 || status == 1;
    }

    /**
     * Whether the download's file is there with all its bytes.
     */
    public static boolean checkDownloadFile(DownloadInfo info) {
        File file = new File(info.getTargetFilePath());
        return file.isFile() && file.length() > 0 && file.length() == info.getTotalBytes();
    }

    public static String formatBytes(long bytes) {
        if (Math.abs(bytes) < 1024) {
            return bytes + " B";
        }
        if (Math.abs(bytes) < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
    }

    public static String truncate(String text, int limit) {
        return text == null || limit < 0 || text.length() <= limit ? text : text.substring(0, limit);
    }
}
