package app.device2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.net.URLEncoder;

/**
 * The app and device values the risk reports and their requests carry.
 */
public final class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /** Meta-data names in the host's manifest holding the app key and the secret key. */
    public static final String META_APP_KEY = "KWE_APPKEY";
    public static final String META_SECRET_KEY = "KWE_SECRETKEY";

    /** The host's app id, sent as the reports' channel. */
    public static String appId = "";

    private DeviceUtils() {
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /** The device's Android id. */
    public static String getDeviceId2(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            logError(e);
            return "";
        }
    }

    public static String getProductName2() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable e) {
            logError(e);
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Throwable e) {
            logError(e);
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app key and the secret key from the host's manifest meta-data; null when unset. */
    public static String[] loadAppIds(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            return new String[]{meta.getString(META_APP_KEY), meta.getString(META_SECRET_KEY)};
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }

    /** The app and device values as a URL query: package, version, app id, model, OS version. */
    public static String buildQueryString(Context context) {
        try {
            return "pkg=" + encode(getPackageName(context))
                    + "&ver=" + encode(getVersionName(context))
                    + "&appid=" + encode(appId)
                    + "&model=" + encode(Build.MODEL)
                    + "&os=" + encode(Build.VERSION.RELEASE);
        } catch (Throwable e) {
            logError(e);
            return "";
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
