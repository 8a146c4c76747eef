/*
 * Hands a finished download to the system package installer and supplies the size, file-name,
 * version and status helpers that the install flow and its callers use. Installs enter through
 * installWithListener or installApk and reach doInstallApk. From there they go to ActivityTracker
 * or to installInBackground, which runs installDownloadedFile on a worker thread.
 * installDownloadedFile parses the APK, notifies callbacks and checks the package name and
 * installed version, then tries a silent service, an install intent or a launch intent, and the
 * outcome goes to reportInstallResult. Shared static state is the resultCode slot, the cached
 * notification channel and the string table that every literal string is decoded from. Results use
 * 1 when the install or launch was handed off, 2 when it was rejected or intercepted, and 0 when
 * nothing could be started.
 */
package com.ss.android.socialbase.appdownloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ss.android.socialbase.appdownloader.depend.AppInstallHandler;
import com.ss.android.socialbase.appdownloader.depend.AppInstallListener;
import com.ss.android.socialbase.appdownloader.depend.ConfigurableInstallPolicy;
import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.depend.DialogFactoryProvider;
import com.ss.android.socialbase.appdownloader.depend.FileUriProvider;
import com.ss.android.socialbase.appdownloader.device.RomUtils;
import com.ss.android.socialbase.appdownloader.stringpool.PackageInfoReader;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.util.DownloadRuntime;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class holds no per-instance state; its only shared data are the
 * three static fields below.
 */
public class AppInstaller {
    /**
     * Written by installWithListener before it calls the dialog handler and again through
     * setResultCode from the continue callback; installWithListener returns whatever value it
     * holds at that moment.
     */
    public static int resultCode;
    /**
     * Once this is set, createNotificationChannel returns early, so the channel is built and
     * registered at most once per process while the field stays non-null.
     */
    public static NotificationChannel downloadChannel;
    /**
     * Every string literal the class uses is a slice of this array, read by decodeString with a
     * per-call key. The start and end indices passed throughout the class depend on this exact
     * layout, so adding or removing an entry shifts every later slice.
     */
    private static short[] stringTable = {522, 513, 516, 518, 525, 585, 604, 604, 604, 585, 5259, 5260, 5265, 5270, 5251, 5262,
            5262, 5309, 5249, 5251, 5262, 5262, 5248, 5251, 5249, 5257, 5309, 5255, 5264, 5264, 5261, 5264, 2450, 2447,
            2435, 2437, 2454, 2472, 2454, 2439, 2460, 2472, 2439, 2454, 2452, 2460, 2454, 2448, 2450, 2472, 2457, 2454,
            2458, 2450, 9813, 9800, 9796, 9794, 9809, 9839, 9809, 9792, 9819, 9839, 9798, 9813, 9794, 9795, 9817, 9823,
            9822, 9839, 9811, 9823, 9812, 9813, 7952, 7949, 7937, 7943, 7956, 7978, 7942, 7964, 7961, 7952, 7963, 7937,
            7978, 7964, 7963, 7942, 7937, 7956, 7961, 7961, 7978, 7942, 7936, 7958, 7958, 7952, 7952, 7953, 8134, 8151,
            8151, 8184, 8142, 8137, 8148, 8147, 8134, 8139, 8139, 8184, 8149, 8130, 8147, 8146, 8149, 8137, 8184, 8149,
            8130, 8148, 8146, 8139, 8147, 9703, 9704, 9698, 9716, 9705, 9711, 9698, 9640, 9711, 9704, 9714, 9699, 9704,
            9714, 9640, 9699, 9726, 9714, 9716, 9703, 9640, 9684, 9667, 9682, 9683, 9684, 9672, 9689, 9684, 9667, 9685,
            9683, 9674, 9682, 6259, 6268, 6262, 6240, 6269, 6267, 6262, 6204, 6267, 6268, 6246, 6263, 6268, 6246, 6204,
            6259, 6257, 6246, 6267, 6269, 6268, 6204, 6212, 6235, 6231, 6213, 6992, 6977, 6977, 7005, 7000, 6994, 6992,
            6981, 7000, 7006, 7007, 6942, 6983, 7007, 6997, 6943, 6992, 7007, 6997, 6979, 7006, 7000, 6997, 6943, 6977,
            6992, 6994, 7002, 6992, 6998, 6996, 6940, 6992, 6979, 6994, 7001, 7000, 6983, 6996, 901, 927, 941, 924, 903,
            933, 898, 927, 920, 909, 896, 896, 905, 904, 972, 909, 924, 903, 938, 901, 896, 905, 959, 901, 918, 905,
            -778, 906, 901, 896, 905, 930, 909, 897, 905, 982, 8065, 8128, 8145, 8138, 8167, 8136, 8141, 8132, 8178,
            8136, 8155, 8132, 4756, 4773, 4773, 4753, 4794, 4770, 4795, 4793, 4794, 4788, 4785, 4736, 4769, 4796, 4793,
            4774, 7574, 7577, 4343, 9620, 9625, 9620, 9620, 8722, 3878, 3875, 2739, 2725, 1833, 6341, 6344, 6341, 6341,
            9191, 9201, 388, 385, 5681, 5694, 6727, 6734, 8787, 3751, 3767, 6866, 6873, 6849, 6872, 6874, 6873, 6871,
            6866, 6889, 6866, 6879, 6852, 8522, 8519, 8540, 8561, 8512, 8527, 8515, 8523, 6333, 6612, 6530, 9028, 9029,
            9030, 9025, 9045, 9036, 9044, 8974, 9025, 9040, 9035, 1230, 1153, 1168, 1163, 4908, 4911, 4909, 4901, 4881,
            4899, 4903, 4923, 4903, 4881, 4925, 4903, 4898, 4907, 4896, 4922, 4881, 4903, 4896, 4925, 4922, 4911, 4898,
            4898, 5469, 5457, 5459, 5392, 5459, 5463, 5451, 5463, 5392, 5467, 5456, 5450, 5467, 5452, 5454, 5452, 5463,
            5453, 5467, 5392, 5453, 5467, 5452, 5448, 5463, 5469, 5467, 5392, 5499, 5456, 5450, 5495, 5456, 5453, 5450,
            5471, 5458, 5458, 5485, 5467, 5452, 5448, 5463, 5469, 5467, 8406, 8410, 8408, 8347, 8408, 8412, 8384, 8412,
            8347, 8390, 8400, 8406, 8384, 8391, 8412, 8385, 8396, 8406, 8410, 8391, 8400, 3901, 3899, 3885, 3898, 3841,
            3884, 3008, 3018, 3015, 3009, 1042, 1027, 1048, 1059, 1042, 1031, 1051, 8165, 8162, 8191, 8184, 8173, 8160,
            8160, 8169, 8190, 8156, 8167, 8171, 3796, 3795, 3790, 3785, 3804, 3793, 3793, 3810, 3786, 3796, 3785, 3797,
            3810, 3790, 3804, 3792, 3800, 3810, 3787, 3800, 3791, 3790, 3796, 3794, 3795, 3810, 3806, 3794, 3801, 3800,
            4711, 4694, 4694, 4706, 4681, 4689, 4680, 4682, 4681, 4679, 4674, 4723, 4690, 4687, 4682, 4693, 1659, 1633,
            1602, 1651, 1649, 1657, 1651, 1653, 1655, 1628, 1651, 1663, 1655, 1623, 1635, 1639, 1651, 1662, 1633, 1605,
            1659, 1638, 1658, 1619, 1634, 1657, 1586, 1652, 1659, 1662, 1655, 1628, 1651, 1663, 1655, 1576, 7439, 7502,
            7519, 7492, 7529, 7494, 7491, 7498, 7548, 7494, 7509, 7498, -7627, 2919, 2849, 2862, 2859, 2850, 2834, 2869,
            2859, -2979, 3141, 3138, 3167, 3160, 3149, 3136, 3136, 3187, 3151, 3149, 3136, 3136, 3150, 3149, 3151, 3143,
            3187, 3145, 3166, 3166, 3139, 3166, 3163, 3142, 3146, 3148, 3167, 3169, 3167, 3150, 3157, 3169, 3150, 3167,
            3165, 3157, 3167, 3161, 3163, 3169, 3152, 3167, 3155, 3163, 3063, 3050, 3046, 3040, 3059, 3021, 3059, 3042,
            3065, 3021, 3044, 3063, 3040, 3041, 3067, 3069, 3068, 3021, 3057, 3069, 3062, 3063, 837, 834, 863, 856, 845,
            832, 832, 883, 859, 837, 856, 836, 883, 863, 845, 833, 841, 883, 858, 841, 862, 863, 837, 835, 834, 883,
            847, 835, 840, 841, 1607, 1612, 1611, 1601, 1658, 1604, 1621, 1621, 9057, 9072, 9072, 9068, 9065, 9059,
            9057, 9076, 9065, 9071, 9070, 9007, 9078, 9070, 9060, 9006, 9057, 9070, 9060, 9074, 9071, 9065, 9060, 9006,
            9072, 9057, 9059, 9067, 9057, 9063, 9061, 9005, 9057, 9074, 9059, 9064, 9065, 9078, 9061, 6293, 6275, 1367,
            1362, 7856, 7871, 8857, 8848, 9157, 4681, 4697, 4195, 4195, 4195, 4195, 4195, 4195, 2694, 2701, 2692, 2699,
            2699, 2688, 2697, 2746, 2692, 2709, 2709, 2689, 2698, 2706, 2699, 2697, 2698, 2692, 2689, 2688, 2711, 8285,
            8284, 8263, 8282, 8277, 8282, 8272, 8274, 8263, 8282, 8284, 8285, 9086, 9061, 9027, 9065, 9071, 9081, 9070,
            962, 989, 977, 963, 1003, 966, 977, 967, 961, 984, 960, 5569, 5590, 5586, 5599, 5612, 5571, 5586, 5584,
            5592, 5586, 5588, 5590, 5612, 5597, 5586, 5598, 5590, 7740, 7739, 7718, 7713, 7732, 7737, 7737, 7690, 7715,
            7740, 7728, 7714, 7690, 7719, 7728, 7718, 7712, 7737, 7713, 6654, 6645, 6642, 6648, 6595, 6653, 6636, 6636,
            9104, 9092, 9093, 9118, 9134, 9112, 9119, 9090, 9093, 9104, 9117, 9117, 9134, 9094, 9112, 9093, 9113, 9134,
            9119, 9118, 9093, 9112, 9111, 9112, 9106, 9104, 9093, 9112, 9118, 9119, 3158, 3143, 3143, 3163, 3166, 3156,
            3158, 3139, 3166, 3160, 3161, 3096, 3137, 3161, 3155, 3097, 3158, 3161, 3155, 3141, 3160, 3166, 3155, 3097,
            3143, 3158, 3156, 3164, 3158, 3152, 3154, 3098, 3158, 3141, 3156, 3167, 3166, 3137, 3154, 2786, 2803, 2803,
            2799, 2794, 2784, 2786, 2807, 2794, 2796, 2797, 2732, 2807, 2807, 2803, 2786, 2807, 2784, 2795, 3256, 3241,
            3241, 3253, 3248, 3258, 3256, 3245, 3248, 3254, 3255, 3318, 3247, 3255, 3261, 3319, 3256, 3255, 3261, 3243,
            3254, 3248, 3261, 3319, 3241, 3256, 3258, 3250, 3256, 3262, 3260, 3316, 3256, 3243, 3258, 3249, 3248, 3247,
            3260, 5840, 5841, 5834, 5847, 5848, 5847, 5853, 5855, 5834, 5847, 5841, 5840, 5857, 5841, 5838, 5834, 5857,
            5772, 7291, 7292, 7265, 7270, 7283, 7294, 7294, 7245, 7267, 7271, 7287, 7271, 7287, 7245, 7287, 7292, 7283,
            7280, 7294, 7287};

    /**
     * Delegates to reportInstallResult unchanged; the background worker uses it to report the
     * final install code.
     */
    public static void sendDownloadEvent(DownloadInfo downloadInfo, boolean byUser, int result) {
        reportInstallResult(downloadInfo, byUser, result);
    }

    /**
     * Returns its argument so the install call in the continue callback can store and pass on its
     * result in one expression.
     */
    public static int setResultCode(int code) {
        resultCode = code;
        return code;
    }

    public static int installApk(Context context, int id, boolean byUser) {
        return doInstallApk(context, id, byUser);
    }

    /**
     * Two per-download settings steer this. When the first equals 1, the download notification is
     * cancelled before anything else happens. When the second equals 1, ActivityTracker performs
     * the install; otherwise the install goes to installBackground's queued worker.
     */
    public static int doInstallApk(Context context, int id, boolean byUser) {
        if (DownloadSettings.obtain(id).getInt(decodeString(963, 981, 5822)) == 1) {
            DownloadNotificationManager.getInstance().cancelNotification(id);
        }
        // Only parses the tracker's install config here; its boolean result is not used by this
        // method.
        isJsonFlagEnabled(ActivityTracker.getInstance().getInstallConfig());
        if (DownloadSettings.obtain(id).optInt(decodeString(981, 1001, 7186), 0) == 1) {
            return ActivityTracker.getInstance().startInstall(context, id, byUser);
        }
        return installInBackground(context, id, byUser);
    }

    /**
     * Divides by the unit only when it exceeds 1, so bytes pass through unchanged; for example
     * 1536 with unit 1024 becomes 1.5 before formatting. The first pattern applies only when
     * detailed is false and the unit name matches neither of two names from the table; every other
     * case gets the second pattern.
     */
    public static String formatSizeRatioDetailed(long size, long unit, String unitName, boolean detailed) {
        double value = (double) size;
        if (unit > 1) {
            value /= (double) unit;
        }
        // Placed between the formatted number and the unit name; formatSizeRatio has no separator.
        String separator = decodeString(299, 300, 8754);
        if (!detailed && !decodeString(300, 302, 3937).equals(unitName) && !decodeString(302, 304, 2791).equals(unitName)) {
            return new DecimalFormat(decodeString(304, 305, 1802)).format(value) + separator + unitName;
        }
        return new DecimalFormat(decodeString(305, 309, 6374)).format(value) + separator + unitName;
    }

    public static String formatFileSizeShort(long size) {
        String result = null;
        // Powers of 1024 from 2^40 down to 1, ordered largest first, so the loop picks the biggest
        // unit not exceeding the size.
        long[] units = new long[]{1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] unitNames = new String[]{decodeString(724, 726, 6337), decodeString(726, 728, 1296), decodeString(728, 730, 7933), decodeString(730, 732, 8914), decodeString(732, 733, 9095)};
        // Zero and negative sizes skip the loop and return a fixed prefix joined to the smallest
        // unit name.
        if (size < 1) {
            return decodeString(733, 735, 4729) + unitNames[4];
        }
        // For sizes of 1 or more the last unit (1) always matches, so the result is never null.
        // Tracing 5,000,000 bytes: it is below 2^40 and 2^30 but not below 1,048,576, so it is
        // formatted as about 4.77 with the third unit name.
        for (int i = 0; i < 5; i++) {
            if (size >= units[i]) {
                result = formatSizeRatio(size, units[i], unitNames[i]);
                break;
            }
        }
        return result;
    }

    public static boolean canInstallDownloadedFile(Context context, DownloadInfo downloadInfo) {
        // Returns false when context, download info, save path or name is missing. Otherwise it
        // parses the APK on disk and returns isVersionUpgrade's answer, which is true only when
        // the same package is installed at a version at least the file's version.
        return (context == null || downloadInfo == null || TextUtils.isEmpty(downloadInfo.getSavePath()) || TextUtils.isEmpty(downloadInfo.getName())) ? false : isVersionUpgrade(context, downloadInfo, getPackageInfoFromFile(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName()));
    }

    public static String formatFileSize(long size) {
        return formatFileSizeDetailed(size, true);
    }

    public static boolean isApkMimeType(String mimeType) {
        // Exact, case-sensitive comparison against one MIME string from the table; null or empty
        // input gives false.
        return !TextUtils.isEmpty(mimeType) && mimeType.equals(decodeString(924, 963, 3289));
    }

    /**
     * Same unit selection as formatFileSizeShort, but it formats through formatSizeRatioDetailed,
     * which adds the separator and honours the detailed flag. For example, 2048 bytes matches the
     * 1024 unit and is formatted from 2.0.
     */
    public static String formatFileSizeDetailed(long size, boolean detailed) {
        String result = null;
        long[] units = new long[]{1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] unitNames = new String[]{decodeString(309, 311, 9139), decodeString(311, 313, 451), decodeString(313, 315, 5756), decodeString(315, 317, 6668), decodeString(317, 318, 8721)};
        if (size < 1) {
            return decodeString(318, 320, 3735) + unitNames[4];
        }
        for (int i = 0; i < 5; i++) {
            if (size >= units[i]) {
                result = formatSizeRatioDetailed(size, units[i], unitNames[i], detailed);
                break;
            }
        }
        return result;
    }

    /**
     * Builds a new two-element list on each call, so callers may modify it without affecting
     * others.
     */
    public static List<String> getSupportedMimeTypes() {
        List<String> arrayList = new ArrayList<>(2);
        arrayList.add(decodeString(866, 905, 3127));
        arrayList.add(decodeString(905, 924, 2691));
        return arrayList;
    }

    /**
     * Returns before the install happens. A result of 1 means only that the work was queued; the
     * real outcome is reported later by the worker through sendDownloadEvent.
     */
    public static int installInBackground(final Context context, final int id, final boolean byUser) {
        final DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(id);
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            // All four conditions must hold: the MIME type equals a fixed string from the table,
            // the save path and name are non-empty, and the file exists. Any failure falls through
            // to report 2.
            if (decodeString(685, 724, 8960).equals(mimeType) && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
                final File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                if (file.exists()) {
                    AppContextProvider.getThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the calling thread because parsing the APK and starting the
                            // install can block.
                            int installResult = AppInstaller.installDownloadedFile(context, id, byUser, downloadInfo, file);
                            // The start-install event fires only when the worker's result is 1;
                            // every result, including 0 and 2, is still reported on the next line.
                            if (installResult == 1 && AppDownloadServiceLocator.getInstance().getEventListener() != null) {
                                AppDownloadServiceLocator.getInstance().getEventListener().onStartInstall(downloadInfo, null);
                            }
                            AppInstaller.sendDownloadEvent(downloadInfo, byUser, installResult);
                        }
                    });
                    return 1;
                }
            }
        }
        // Reached for a missing record, a wrong MIME type, an empty path or name, or a missing
        // file. reportInstallResult ignores a null record, so the 2 is still returned to the
        // caller.
        reportInstallResult(downloadInfo, byUser, 2);
        return 2;
    }

    /**
     * Returns null both for empty input and for input that fails to parse; enqueueInstallTask
     * passes that null on as the download setting.
     */
    public static JSONObject parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same division as formatSizeRatioDetailed, but with no separator; one unit name from the
     * table gets its own number pattern and every other unit shares the second.
     */
    public static String formatSizeRatio(long size, long unit, String unitName) {
        double value = (double) size;
        if (unit > 1) {
            value /= (double) unit;
        }
        if (decodeString(292, 294, 7643).equals(unitName)) {
            return new DecimalFormat(decodeString(294, 295, 4308)).format(value) + unitName;
        }
        return new DecimalFormat(decodeString(295, 299, 9655)).format(value) + unitName;
    }

    /**
     * Null download info is ignored without sending anything. If a put throws, the error is logged
     * and the event is still sent with whatever fields were already added.
     */
    public static void reportInstallResult(DownloadInfo downloadInfo, boolean byUser, int result) {
        if (downloadInfo == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Encodes byUser as 1 for a user-started install and 2 otherwise.
            jsonObject.put(decodeString(774, 781, 8988), byUser ? 1 : 2);
            jsonObject.put(decodeString(781, 792, 948), result);
            jsonObject.put(decodeString(792, 809, 5555), downloadInfo.getFilePackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event name comes from the table and is attached to the download's id.
        AppContextProvider.getEventMonitor().notifyEvent(downloadInfo.getId(), decodeString(809, 828, 7765), jsonObject);
    }

    /**
     * Without a dialog handler the install runs directly and its code is returned. With one,
     * resultCode is preset to 1 and the handler decides whether to call onContinue. If it calls
     * onContinue before handleInstall returns, the install's own code is returned; otherwise the
     * preset 1 is returned.
     */
    public static int installWithListener(final Context context, final int id, final boolean byUser) {
        AppInstallHandler downloadDialogListener = AppDownloadServiceLocator.getInstance().getDownloadDialogListener();
        if (downloadDialogListener == null) {
            return doInstallApk(context, id, byUser);
        }
        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(id);
        resultCode = 1;
        downloadDialogListener.handleInstall(downloadInfo, new AppInstallListener() {
            @Override
            public void onContinue() {
                AppInstaller.setResultCode(AppInstaller.installApk(context, id, byUser));
            }
        });
        return resultCode;
    }

    /**
     * Non-strict comparison: true when the installed version is equal to or newer than the file's
     * version, unless the strictness setting applies.
     */
    public static boolean isVersionUpgrade(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        return isUpgradeAvailable(context, downloadInfo, packageInfo, false);
    }

    /**
     * Runs the full install pipeline for one downloaded file. The result is 2 on a package
     * mismatch or interception, 1 when a silent service, handler or activity took over, and 0 when
     * no intent could be built or started.
     */
    public static int installDownloadedFile(Context context, int id, boolean byUser, DownloadInfo downloadInfo, File file) {
        // Only files under the device data directory get this step. A command from the table,
        // followed by the file's absolute path, is run and awaited; failures are logged and do not
        // stop the install.
        if (file.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(decodeString(0, 10, 617) + file.getAbsolutePath());
                process.waitFor();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
        PackageInfo packageInfo = null;
        Throwable parseError;
        try {
            // Goes through getApkPackageInfo, so a result already cached on the download info is
            // reused and a fresh parse is stored for later calls.
            packageInfo = getApkPackageInfo(downloadInfo, file);
            if (packageInfo != null) {
                downloadInfo.setFilePackageName(packageInfo.packageName);
            }
            parseError = null;
        } catch (Throwable e) {
            parseError = e;
        }
        // The callback hears either error code 2001, carrying the parse exception, when no package
        // info could be read, or event 11 when parsing succeeded.
        if (AppDownloadServiceLocator.getInstance().getDownloadCallback() != null) {
            if (packageInfo == null) {
                BaseException baseException = new BaseException(2001, parseError);
                AppDownloadServiceLocator.getInstance().getDownloadCallback().onInstallEvent(downloadInfo, baseException, baseException.getErrorCode());
            } else {
                AppDownloadServiceLocator.getInstance().getDownloadCallback().onInstallEvent(downloadInfo, null, 11);
            }
        }
        // Stops with 2 only when a listener intercepts the mismatch; otherwise the install
        // continues even though the names differ.
        if (handlePackageNameMismatch(context, downloadInfo, packageInfo)) {
            return 2;
        }
        // When the setting is on, the parsed package name and version code are stored in the
        // download's temporary cache so later checks have package data even if the file is
        // removed.
        if (packageInfo != null && DownloadSettings.obtain(downloadInfo.getId()).optBoolean(decodeString(10, 32, 5346))) {
            downloadInfo.getTempCacheData().put(decodeString(32, 54, 2551), packageInfo.packageName);
            downloadInfo.getTempCacheData().put(decodeString(54, 76, 9776), Integer.valueOf(packageInfo.versionCode));
        }
        // One-element array used as an out-parameter: buildInstallIntent writes 1 into it when a
        // handler intercepts. On the launch-intent branch it stays 0.
        int[] intercepted = new int[1];
        Intent intent;
        // When the installed app is already at the same or a newer version, the package's launch
        // intent replaces the installer intent; this may be null when the package has no launcher
        // activity, which leads to a return of 0.
        if (isVersionUpgrade(context, downloadInfo, packageInfo)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
        } else {
            // The silent service is tried only for installs not started by the user; on success a
            // flag is stored in the temporary cache and 1 is returned without building an intent.
            if (!byUser && startSilentInstallService(context, id, file)) {
                downloadInfo.getTempCacheData().put(decodeString(76, 104, 8053), Boolean.valueOf(true));
                return 1;
            }
            intent = buildInstallIntent(context, downloadInfo, file, byUser, intercepted);
        }
        if (intent == null) {
            // A null intent yields 2 when a handler intercepted the install and 0 when the URI or
            // launch intent could not be obtained.
            return intercepted[0] != 1 ? 0 : 2;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is added only for downloads with a positive link mode whose setting equals 1.
        if (downloadInfo.getLinkMode() > 0 && DownloadSettings.obtain(downloadInfo.getId()).optInt(decodeString(104, 129, 8103), 0) == 1) {
            intent.putExtra(decodeString(129, 163, 9606), true);
        }
        // Install handlers get the first chance only when nothing intercepted; if none accepts,
        // the intent goes to startActivityForIntent.
        if (intercepted[0] == 0 && AppInstallHelper.tryInstallWithHandlers(context, downloadInfo, intent, byUser)) {
            return 1;
        }
        return startActivityForIntent(context, intent);
    }

    /**
     * Prefers the version code already recorded on the download. Otherwise it parses the file,
     * stores the parsed version on the download and returns it. Missing inputs, an unparseable
     * file or any exception all give 0.
     */
    public static int getAppVersionCodeOfFile(Context context, DownloadInfo downloadInfo) {
        if (context == null || downloadInfo == null || TextUtils.isEmpty(downloadInfo.getSavePath()) || TextUtils.isEmpty(downloadInfo.getName())) {
            return 0;
        }
        int appVersionCode = downloadInfo.getAppVersionCode();
        if (appVersionCode > 0) {
            return appVersionCode;
        }
        try {
            PackageInfo packageInfoFromFile = getPackageInfoFromFile(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
            if (packageInfoFromFile != null) {
                appVersionCode = packageInfoFromFile.versionCode;
                downloadInfo.setAppVersionCode(appVersionCode);
                return appVersionCode;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static String getDefaultSavePath() {
        return NetworkUtils.getDefaultSavePath();
    }

    // XOR-decodes a slice of the string table.
    private static String decodeString(int start, int end, int key) {
        // The output is end minus start characters long. Each character is a table entry XORed
        // with the key, truncated to 16 bits by the char cast, so negative entries decode through
        // their low 16 bits. For example, (299, 300, key) yields a single character.
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (stringTable[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * True when the first flag is true, or when the second flag is present and false. A missing
     * second flag defaults to true, so an empty object such as {} gives false, and malformed JSON
     * is logged and also gives false.
     */
    public static boolean isInstallDisabled(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optBoolean(decodeString(828, 836, 6556), false)) {
                result = true;
            } else if (!jsonObject.optBoolean(decodeString(836, 866, 9201), true)) {
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The channel id is returned on every path, including when creating or registering the channel
     * throws. The system service name and the channel's display name both come from the table.
     */
    @TargetApi(26)
    public static String createNotificationChannel(@NonNull Context context) {
        String channelId = decodeString(735, 741, 4178);
        try {
            if (downloadChannel != null) {
                return channelId;
            }
            // Sound and the badge are turned off below.
            downloadChannel = new NotificationChannel(channelId, decodeString(741, 762, 2789), NotificationManager.IMPORTANCE_DEFAULT);
            downloadChannel.setSound(null, null);
            downloadChannel.setShowBadge(false);
            ((NotificationManager) context.getSystemService(decodeString(762, 774, 8243))).createNotificationChannel(downloadChannel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * The download dependency may claim the intent first, and any exception it throws is ignored
     * so the intent still reaches startActivity. The method returns 1 when the intent was handled
     * or started and 0 only when startActivity throws.
     */
    public static int startActivityForIntent(Context context, Intent intent) {
        try {
            if (AppDownloadServiceLocator.getInstance().getDownloadDepend() != null
                    && AppDownloadServiceLocator.getInstance().getDownloadDepend().handleInstallIntent(intent)) {
                return 1;
            }
        } catch (Throwable ignored) {
        }
        try {
            context.startActivity(intent);
            return 1;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * No package info, or a package name equal to the expected one, means no mismatch. A null
     * expected name never equals the parsed one, so it counts as a mismatch and triggers event 8.
     */
    public static boolean handlePackageNameMismatch(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo.packageName.equals(downloadInfo.getPackageName())) {
            return false;
        }
        DeleteHandler notificationHandler = AppDownloadServiceLocator.getInstance().getNotificationHandler();
        if (notificationHandler != null) {
            notificationHandler.onPackageEvent(downloadInfo.getId(), 8, downloadInfo.getPackageName(), packageInfo.packageName, "");
            // The notification handler's interception ends the check immediately, so the
            // per-download listener is not told about the mismatch.
            if (notificationHandler.isIntercepted()) {
                return true;
            }
        }
        DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadNotificationEventListener != null) {
            downloadNotificationEventListener.onPackageEvent(8, downloadInfo, packageInfo.packageName, "");
            DialogFactoryProvider callback = AppDownloadServiceLocator.getInstance().getCallback();
            // After the listener has been notified, interception depends on the global callback
            // implementing ConfigurableInstallPolicy and reporting that it intercepted.
            if ((callback instanceof ConfigurableInstallPolicy) && ((ConfigurableInstallPolicy) callback).isInstallIntercepted()) {
                return true;
            }
        }
        return false;
    }

    public static boolean startSilentInstallService(Context context, int id, File file) {
        // The setting defaults to 1, which disables the service, so silent install is attempted
        // only when the setting is explicitly set to another value.
        if (DownloadSettings.obtain(id).optInt(decodeString(358, 382, 4942), 1) == 1) {
            return false;
        }
        // Only the two ROM types checked here can use the component below; every other device
        // returns false.
        if (!(RomUtils.isRomTypeOne() || RomUtils.isRomTypeTwo())) {
            return false;
        }
        String className = decodeString(382, 427, 5438);
        String packageName = decodeString(427, 448, 8373);
        // The target service's package and class come from the table, and the service is started
        // only if that component is present on the device.
        if (!DownloadRuntime.isComponentAvailable(context, packageName, className)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        Bundle bundle = new Bundle();
        bundle.putInt(decodeString(448, 454, 3912), 0);
        // The bundle carries two integer options (0 and 256), the file path and the service's own
        // package name, each under a key from the table.
        bundle.putInt(decodeString(454, 458, 2982), 256);
        String path = file.getPath();
        bundle.putString(decodeString(458, 465, 1139), path);
        bundle.putString(decodeString(465, 477, 8076), packageName);
        intent.putExtras(bundle);
        try {
            // True means only that startService did not throw; the install result itself is not
            // observed here.
            context.startService(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The value is used as the flags argument of every getPackageManager().getPackageInfo call in
     * this class and of the APK parser, so one global switch changes all installed-version
     * lookups.
     */
    public static int getInstallFlags() {
        return AppDownloadServiceLocator.getInstance().isGlobalSettingEnabled() ? 16384 : 0;
    }

    /**
     * Lookup order: the per-download provider, then the global request config; an exception from
     * either counts as null. The fallback gives a file URI below API 24 or when the authority is
     * empty, and a FileProvider URI otherwise. If the fallback throws, the error is logged and
     * null is returned.
     */
    public static Uri getInstallUri(int id, IDownloadFileUriProvider fileUriProvider, Context context, String authority, File file) {
        Uri uri;
        if (fileUriProvider != null) {
            try {
                uri = fileUriProvider.getUriForFile(authority, file.getAbsolutePath());
            } catch (Throwable ignored) {
                uri = null;
            }
        } else {
            FileUriProvider requestConfig = AppDownloadServiceLocator.getInstance().getRequestConfig();
            if (requestConfig != null) {
                try {
                    uri = requestConfig.getFileUri(id, authority, file.getAbsolutePath());
                } catch (Throwable ignored) {
                    uri = null;
                }
            } else {
                uri = null;
            }
        }
        if (uri == null) {
            try {
                if (Build.VERSION.SDK_INT < 24 || TextUtils.isEmpty(authority)) {
                    return Uri.fromFile(file);
                }
                return FileProvider.getUriForFile(context, authority, file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * Returns null either when no URI could be made, in which case intercepted is left untouched,
     * or when a handler intercepts, in which case intercepted becomes 1. The action and MIME type
     * both come from the table.
     */
    public static Intent buildInstallIntent(Context context, DownloadInfo downloadInfo, @NonNull File file, boolean byUser, int[] intercepted) {
        IDownloadFileUriProvider downloadFileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
        String defaultSavePath = AppDownloadServiceLocator.getInstance().getDefaultSavePath();
        Uri installUri = getInstallUri(downloadInfo.getId(), downloadFileUriProvider, context, defaultSavePath, file);
        if (installUri == null) {
            return null;
        }
        Intent intent = new Intent(decodeString(163, 189, 6162));
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the installer needs it to read a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(installUri, decodeString(189, 228, 6961));
        int interceptResult = 0;
        DeleteHandler notificationHandler = AppDownloadServiceLocator.getInstance().getNotificationHandler();
        if (notificationHandler != null) {
            // The global notification handler is asked first; if a per-download listener also
            // exists, its answer replaces the handler's.
            interceptResult = notificationHandler.interceptInstall(downloadInfo.getId(), byUser) ? 1 : 0;
        }
        DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadNotificationEventListener != null) {
            interceptResult = downloadNotificationEventListener.shouldInterceptInstall(byUser) ? 1 : 0;
        }
        intercepted[0] = interceptResult;
        if (interceptResult != 0) {
            return null;
        }
        return intent;
    }

    /**
     * A match against the expected package name is enough. Otherwise it needs a non-empty file
     * name and a positive isAlreadyInstalled check against the file or the cached data.
     */
    public static boolean isSamePackage(DownloadInfo downloadInfo, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!TextUtils.isEmpty(downloadInfo.getPackageName()) && packageName.equals(downloadInfo.getPackageName())) {
            return true;
        }
        if (TextUtils.isEmpty(downloadInfo.getName()) || !isAlreadyInstalled(AppContextProvider.getAppContext(), downloadInfo, packageName)) {
            return false;
        }
        return true;
    }

    /**
     * Both paths require exact version equality with the installed app, unlike the less-than
     * comparisons in isUpgradeAvailable. Any exception, such as a null save path, gives false.
     */
    public static boolean isAlreadyInstalled(Context context, DownloadInfo downloadInfo, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            PackageInfo installedInfo = null;
            if (!file.exists()) {
                // The file is gone; fall back to the package data cached when it was installed.
                if (!DownloadSettings.obtain(downloadInfo.getId()).optBoolean(decodeString(581, 603, 3116))) {
                    return false;
                }
                // Both cached values are read from the temporary cache; a missing package name
                // ends the check, and a missing version defaults to 0.
                String cachedPackageName = NetworkUtils.optString(downloadInfo.getTempCacheData().get(decodeString(603, 625, 3134)), null);
                int cachedVersionCode = NetworkUtils.optInt(downloadInfo.getTempCacheData().get(decodeString(625, 647, 2962)), 0);
                if (cachedPackageName == null || TextUtils.isEmpty(cachedPackageName)) {
                    return false;
                }
                if (!cachedPackageName.equals(packageName)) {
                    return false;
                }
                try {
                    installedInfo = context.getPackageManager().getPackageInfo(packageName, getInstallFlags());
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (installedInfo == null) {
                    return false;
                }
                return cachedVersionCode == installedInfo.versionCode;
            }
            // Logs the file name, its length and the download URL before parsing.
            Log.e(decodeString(507, 523, 4646), decodeString(523, 559, 1554) + downloadInfo.getName() + decodeString(559, 572, 7471) + file.length() + decodeString(572, 581, 2887) + downloadInfo.getUrl());
            PackageInfo filePackageInfo = getApkPackageInfo(downloadInfo, file);
            if (filePackageInfo == null) {
                return false;
            }
            if (!filePackageInfo.packageName.equals(packageName)) {
                return false;
            }
            int versionCode = filePackageInfo.versionCode;
            try {
                installedInfo = context.getPackageManager().getPackageInfo(packageName, getInstallFlags());
            } catch (PackageManager.NameNotFoundException e) {
            }
            // For example, a file at version 120 matches only an installed version of exactly 120;
            // an installed 121 gives false.
            if (installedInfo == null || versionCode != installedInfo.versionCode) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Side effect: the file's version code is recorded on the download even when the method
     * returns false. If the package is not installed, the result is false.
     */
    public static boolean isUpgradeAvailable(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo, boolean strict) {
        if (packageInfo == null) {
            return false;
        }
        String packageName = packageInfo.packageName;
        int versionCode = packageInfo.versionCode;
        if (downloadInfo != null) {
            downloadInfo.setAppVersionCode(versionCode);
        }
        PackageInfo installedInfo = null;
        try {
            installedInfo = context.getPackageManager().getPackageInfo(packageName, getInstallFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installedInfo == null) {
            return false;
        }
        int installedVersionCode = installedInfo.versionCode;
        // With a file at version 100 and an installed version of 100, strict mode gives false; the
        // default non-strict comparison gives true.
        if (strict) {
            return versionCode < installedVersionCode;
        }
        // A setting of 1 makes the non-strict call behave like strict mode for this download.
        if (downloadInfo != null && DownloadSettings.obtain(downloadInfo.getId()).optInt(decodeString(477, 507, 3773), 0) == 1) {
            return versionCode < installedVersionCode;
        }
        return versionCode <= installedVersionCode;
    }

    public static boolean canInstallOver(Context context, DownloadInfo downloadInfo) {
        return canInstallOverChecked(context, downloadInfo, true);
    }

    /**
     * Uses the version recorded on the download. When it is unknown (0 or less) and checkFile is
     * set, the file is parsed through canInstallDownloadedFile instead. With checkFile false, a
     * version of 0 is compared as is, so any installed version satisfies the non-strict test.
     */
    public static boolean canInstallOverChecked(Context context, DownloadInfo downloadInfo, boolean checkFile) {
        if (downloadInfo == null) {
            return false;
        }
        String packageName = downloadInfo.getPackageName();
        int appVersionCode = downloadInfo.getAppVersionCode();
        if (appVersionCode <= 0 && checkFile) {
            return canInstallDownloadedFile(context, downloadInfo);
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, getInstallFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        }
        // A setting of 1 requires the installed version to be strictly newer; by default equal
        // versions also count.
        if (DownloadSettings.obtain(downloadInfo.getId()).optInt(decodeString(647, 677, 812), 0) == 1) {
            return appVersionCode < packageInfo.versionCode;
        }
        return appVersionCode <= packageInfo.versionCode;
    }

    /**
     * Returns null for an empty path or name or a missing file; otherwise it logs the path and
     * size and parses through the cache in getApkPackageInfo.
     */
    public static PackageInfo getPackageInfoFromFile(Context context, DownloadInfo downloadInfo, String savePath, String fileName) {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(savePath, fileName);
        if (!file.exists()) {
            return null;
        }
        String message = decodeString(228, 264, 1004) + file.getPath() + decodeString(264, 276, 8097) + file.length();
        Log.e(decodeString(276, 292, 4821), message);
        return getApkPackageInfo(downloadInfo, file);
    }

    /**
     * An empty URL gives an empty string. When preferGivenName is set, a non-empty fileName wins,
     * then the URL's last path segment, then a default from the table. Otherwise the last path
     * segment wins, then fileName, then the default.
     */
    public static String getFileNameFromUrl(String url, String fileName, String mimeType, boolean preferGivenName) {
        String result = fileName;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String defaultName = decodeString(343, 354, 8992);
        if (preferGivenName) {
            if (TextUtils.isEmpty(fileName)) {
                if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                    result = uri.getLastPathSegment();
                } else {
                    result = defaultName;
                }
            }
        } else {
            String lastPathSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPathSegment)) {
                result = lastPathSegment;
            } else if (TextUtils.isEmpty(fileName)) {
                result = defaultName;
            }
        }
        // For the APK MIME type, a fixed suffix is appended unless the name already ends with it,
        // so it is never doubled.
        if (isApkMimeType(mimeType)) {
            String suffix = decodeString(354, 358, 1248);
            if (!result.endsWith(suffix)) {
                result = result + suffix;
            }
        }
        return result;
    }

    /**
     * Returns an empty string when the settings, the nested object or the template string is
     * missing.
     */
    public static String getFileNameFromExtra(String name, DownloadSettings downloadSettings) {
        if (downloadSettings == null) {
            return "";
        }
        JSONObject jsonObject = downloadSettings.optJSONObject(decodeString(320, 332, 6838));
        if (jsonObject == null) {
            return "";
        }
        String result = jsonObject.optString(decodeString(332, 340, 8494));
        // A single leading marker character from the table is removed once; later occurrences
        // stay.
        if (!TextUtils.isEmpty(result) && result.startsWith(decodeString(340, 341, 6290))) {
            result = result.substring(1);
        }
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        // Without the two-character placeholder, the name is appended to the template. With it,
        // the name is substituted through String.format, and if formatting throws, the template is
        // kept unchanged.
        if (!result.contains(decodeString(341, 343, 6641))) {
            result = result + name;
        } else {
            try {
                result = String.format(result, name);
            } catch (Throwable ignored) {
            }
        }
        // Keeps the last 255 characters; for example a 300-character result keeps characters 45
        // through 299.
        if (result.length() > 255) {
            return result.substring(result.length() - 255);
        }
        return result;
    }

    /**
     * Empty input gives false; malformed JSON is logged and gives false; a missing flag defaults
     * to false.
     */
    public static boolean isJsonFlagEnabled(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return new JSONObject(json).optBoolean(decodeString(677, 685, 1573), false);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps status 0 to 0, -2 to 2 and 1 to 4. Any downloading status or 11 maps to 1, a finished
     * status maps to 3, and everything else maps to 0. The explicit checks run first, so those
     * codes never reach the DownloadStatus helpers.
     */
    public static int getInstallStatus(int status) {
        if (status == 0) {
            return 0;
        }
        if (status == -2) {
            return 2;
        }
        if (status == 1) {
            return 4;
        }
        if (!DownloadStatus.isDownloading(status) && status != 11) {
            if (DownloadStatus.isDownloadOver(status)) {
                return 3;
            }
            return 0;
        }
        return 1;
    }

    public static boolean isColorMatchingTheme(Context context) {
        // API 20 and below or a null context give false without reading resources.
        if (Build.VERSION.SDK_INT <= 20 || context == null) {
            return false;
        }
        TypedArray typedArray = null;
        try {
            // Compares the default text color resource with the text color that the
            // text-appearance style resolves to; a missing attribute reads as 0.
            int color = context.getResources().getColor(NotificationViewIds.getDefaultTextColorId());
            typedArray = context.obtainStyledAttributes(NotificationViewIds.getTextAppearanceStyleId(), new int[]{NotificationViewIds.getTextColorAttrId(), NotificationViewIds.getTextSizeAttrId()});
            int themeColor = typedArray.getColor(0, 0);
            boolean matches = color == themeColor;
            // The typed array is recycled on both the success and the error path, and errors while
            // recycling are ignored.
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Throwable ignored) {
                }
            }
            return matches;
        } catch (Throwable ignored) {
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Throwable e) {
                }
            }
            return false;
        }
    }

    /**
     * Rebuilds a download request from the stored record and marks it restarted. onlyWifi is ORed
     * with the stored flag, so the caller can only add the Wi-Fi restriction, never lift it. The
     * stored settings string goes through parseJson, so a malformed one becomes null.
     */
    public static void enqueueInstallTask(DownloadInfo downloadInfo, boolean resumed, boolean onlyWifi) {
        AppDownloadServiceLocator.getInstance().startDownload(new DownloadRequestBuilder(AppContextProvider.getAppContext(), downloadInfo.getUrl()).title(downloadInfo.getTitle()).name(downloadInfo.getName()).savePath(downloadInfo.getSavePath()).showNotification(downloadInfo.isShowNotification()).autoInstallWithoutNotification(downloadInfo.isAutoInstallWithoutNotification()).onlyWifi(downloadInfo.isOnlyWifi() || onlyWifi).extra(downloadInfo.getExtra()).mimeType(downloadInfo.getMimeType()).extraHeaders(downloadInfo.getExtraHeaders()).restarted(true).retryCount(downloadInfo.getRetryCount()).backUpUrlRetryCount(downloadInfo.getBackUpUrlRetryCount()).backUpUrls(downloadInfo.getBackUpUrls()).minProgressTimeMsInterval(downloadInfo.getMinProgressTimeMsInterval()).maxProgressCount(downloadInfo.getMaxProgressCount()).resumed(resumed).needHttpsToHttpRetry(downloadInfo.isNeedHttpsToHttpRetry()).packageName(downloadInfo.getPackageName()).md5(downloadInfo.getMd5()).expectFileLength(downloadInfo.getExpectFileLength()).needDefaultHttpServiceBackUp(downloadInfo.isNeedDefaultHttpServiceBackUp()).needReuseFirstConnection(downloadInfo.isNeedReuseFirstConnection()).needIndependentProcess(downloadInfo.isNeedIndependentProcess()).enqueueType(downloadInfo.getEnqueueType()).force(downloadInfo.isForce()).headConnectionAvailable(downloadInfo.isHeadConnectionAvailable()).needRetryDelay(downloadInfo.isNeedRetryDelay()).retryDelayTimeArray(downloadInfo.getRetryDelayTimeArray()).downloadSetting(parseJson(downloadInfo.getDownloadSettingString())).iconUrl(downloadInfo.getIconUrl()).executorGroup(downloadInfo.getExecutorGroup()).autoInstall(downloadInfo.isAutoInstall()));
    }

    /**
     * Finishes the activity only when it is non-null and not already finishing; exceptions are
     * logged and not rethrown.
     */
    public static void finishActivitySafely(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the parsed result on the download info. Because a null result is stored as null, a
     * failed parse is retried on the next call. Without download info, the file is parsed on every
     * call.
     */
    public static PackageInfo getApkPackageInfo(DownloadInfo downloadInfo, File file) {
        if (downloadInfo == null) {
            return PackageInfoReader.getPackageInfo(AppContextProvider.getAppContext(), file, getInstallFlags());
        }
        PackageInfo packageInfo = downloadInfo.getPackageInfo();
        if (packageInfo == null) {
            packageInfo = PackageInfoReader.getPackageInfo(AppContextProvider.getAppContext(), file, getInstallFlags());
            downloadInfo.setPackageInfo(packageInfo);
        }
        return packageInfo;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel; for example
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
