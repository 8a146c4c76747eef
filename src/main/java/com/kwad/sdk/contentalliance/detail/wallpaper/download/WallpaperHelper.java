package com.kwad.sdk.contentalliance.detail.wallpaper.download;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calralin.download.DownloadManager2;
import com.calralin.download.DownloadTask;
import com.kwad.sdk.contentalliance.detail.wallpaper.widget.ProgressDialog2;
import com.kwad.sdk.contentalliance.detail.wallpaper.widget.WallpaperDialog;
import com.kwad.sdk.contentalliance.detail.wallpaper.widget.WallpaperDialogModel;
import com.kwad.sdk.core.download.DownloadListener;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ApkUtils;
import com.kwad.sdk.utils.RomUtils;
import com.kwad.sdk.utils.ToastUtils2;
import com.kwad.sdk.utils.kwai.PermissionCallback;
import com.kwad.sdk.utils.kwai.PermissionRequester;
import com.kwad.sdk.utils.kwai.PermissionResult;

import java.io.File;

public final class WallpaperHelper {
    private static short[] encodedChars = {7260, 7232, 7232, 7236, 7239, 7182, 7195, 7195, 7239, 7232, 7253, 7232, 7261, 7255, 7194, 7245, 7244, 7261, 7257, 7251, 7239, 7194, 7255, 7259, 7257, 7195, 7233, 7248, 7253, 7232, 7253, 7195, 7236, 7263, 7251, 7195, 7295, 7271, 7193, 7285, 7258, 7248, 7238, 7259, 7261, 7248, 7193, 7295, 7271, 7285, 7248, 7271, 7280, 7263, 7195, 7235, 7253, 7256, 7256, 7236, 7253, 7236, 7249, 7238, 7195, 7263, 7235, 7253, 7261, 7275, 7235, 7253, 7256, 7256, 7236, 7253, 7236, 7249, 7238, 7275, 7236, 7256, 7233, 7251, 7261, 7258, 7275, 7173, 7194, 7168, 7194, 7253, 7236, 7263, 2849, 5802, 5820, 5809, 5809, 5805, 5820, 5805, 5816, 5807, 5875, 5808, 5805, 5865, 28212, 17168, 22127, -31453, 28214, 29916, -25909, 28187, 17373, 29044, 18868, 28621, -31115, 16445, 19196, -26192, 29351, 24451, -4487, 29351, 24451, -4487, 29351, 24451, 17050, 24074, 25693, 17373, 29044, 18868, 28621, 30593, 27462, 19183, 26228, 25036, -4498, 29351, 24451, 19196, 16413, -4487, 17050, 29771, 20150, 19196, -26192, 8567, 23969, 25599, 24066, 32246, 18365, 19602, 17381, 18453, 32766, -28947, -6223, 22104, 29662, 18053, 22368, 17381, 22497, 19580, 18123, -27901, 26579, 16508, 26117, 10431, 28955, 20293, 32113, 24197, 2568, 2580, 2580, 2576, 2579, 2650, 2639, 2639, 2579, 2580, 2561, 2580, 2569, 2563, 2638, 2585, 2584, 2569, 2573, 2567, 2579, 2638, 2563, 2575, 2573, 2639, 2581, 2564, 2561, 2580, 2561, 2639, 2576, 2571, 2567, 2639, 2603, 2611, 2637, 2593, 2574, 2564, 2578, 2575, 2569, 2564, 2637, 2603, 2611, 2593, 2564, 2611, 2596, 2571, 2639, 2583, 2561, 2572, 2572, 2576, 2561, 2576, 2565, 2578, 2639, 2571, 2583, 2561, 2569, 2623, 2583, 2561, 2572, 2572, 2576, 2561, 2576, 2565, 2578, 2623, 2576, 2572, 2581, 2567, 2569, 2574, 2623, 2641, 2638, 2644, 2638, 2561, 2576, 2571, 9876, 9880, 9882, 9945, 9884, 9856, 9878, 9886, 9945, 9884, 9856, 9878, 9875, 9945, 9856, 9878, 9883, 9883, 9863, 9878, 9863, 9874, 9861, 7134, 7106, 7106, 7110, 7109, 7052, 7065, 7065, 7109, 7106, 7127, 7106, 7135, 7125, 7064, 7119, 7118, 7135, 7131, 7121, 7109, 7064, 7125, 7129, 7131, 7065, 7107, 7122, 7127, 7106, 7127, 7065, 7110, 7133, 7121, 7065, 7165, 7141, 7067, 7159, 7128, 7122, 7108, 7129, 7135, 7122, 7067, 7165, 7141, 7159, 7122, 7141, 7154, 7133, 7065, 7105, 7127, 7130, 7130, 7110, 7127, 7110, 7123, 7108, 7065, 7133, 7105, 7127, 7135, 7145, 7105, 7127, 7130, 7130, 7110, 7127, 7110, 7123, 7108, 7145, 7110, 7130, 7107, 7121, 7135, 7128, 7145, 7047, 7064, 7042, 7064, 7127, 7110, 7133, 1585, 1656, 1654, 1657, 1644, 1655, 1648, 1640, 1608, 1662, 1651, 1651, 1615, 1662, 1647, 1658, 1645};
    public static final String wallpaperFileName = decodeString(0, 94, 7220).substring(65);
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();


    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = (new char[end - start]);
        for (int i = 0; i < end - start; i++) chars[i] = (char) (encodedChars[start + i] ^ key);
        return new String(chars);
    }

    public static int checkAppPermission(@NonNull Context context, @NonNull String permission, int pid, int uid,
            @Nullable String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = toAppOpName(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packages[0];
        }

        return noteProxyOp(context, op, packageName) == AppOpsManager.MODE_ALLOWED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    public static int noteProxyOp(@NonNull Context context, @NonNull String op, @NonNull String packageName) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            return appOpsManager.noteProxyOpNoThrow(op, packageName);
        }
        return -1;
    }

    public static String getAppVersionName(@NonNull Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        return null;
    }

    public static String buildWallpaperFileName(AdTemplate adTemplate) {
        return AdCacheConfig.getFileNamePrefix(AdInfoHelper2.getAdInfo(adTemplate)) +
                decodeString(94, 95, 2942) +
                decodeString(95, 108, 5853);
    }

    public static String toAppOpName(@NonNull String permission) {
        return Build.VERSION.SDK_INT >= 23
                ? AppOpsManager.permissionToOp(permission)
                : null;
    }

    public static void showSetWallpaperDialog(final Activity activity,
            final AdTemplate adTemplate,
            final DownloadListener listener) {
        if (WallpaperHelper.isUpdateRequired(activity)) {
            WallpaperDialogModel model = new WallpaperDialogModel();
            model.title = decodeString(108, 114, 3558);
            model.message = decodeString(114, 156, 4469);
            model.negativeText = decodeString(156, 158, 3703);
            model.positiveText = decodeString(158, 160, 9836);
            AdReporter.reportAction(adTemplate, 12211);

            WallpaperDialog.WallpaperDialogListener onListener = new WallpaperDialog.WallpaperDialogListener() {
                private final short[] encodedToastChars = {-27591, 19779, -24799, -30500, -27043, 17493, -26855, 31758, 20778};

                // XOR-decodes the slice [start, end) of encodedToastChars with the given key
                private String decodeToastString(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encodedToastChars[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                    AdReporter.reportAction(adTemplate, 12212);
                    ToastUtils2.showToast(
                            activity,
                            decodeToastString(0, 9, 8156));

                    listener.onDownloadCanceled(getDefaultDownloadTask());
                }

                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    AdReporter.reportAction(adTemplate, 12213);
                    downloadAndInstallWallpaper(activity, adTemplate, listener);
                }
            };

            WallpaperDialog dialog = new WallpaperDialog(activity, model, onListener);
            dialog.show();
        }
    }

    public static void showDownloadPermissionDialog(final Activity activity,
            final AdTemplate adTemplate,
            final String permission,
            final PermissionCallback permissionCallback) {
        if (WallpaperHelper.isPermissionGranted(activity, permission)) {
            permissionCallback.onResult(new PermissionResult(permission, true));
        } else {
            WallpaperDialogModel model = new WallpaperDialogModel();
            model.title = decodeString(160, 180, 6333);
            model.negativeText = decodeString(180, 182, 8909);
            model.positiveText = decodeString(182, 184, 1311);
            AdReporter.reportAction(adTemplate, 12220);
            WallpaperDialog.WallpaperDialogListener onListener = new WallpaperDialog.WallpaperDialogListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                    permissionCallback.onResult(new PermissionResult(permission, false));
                }

                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    AdReporter.reportAction(adTemplate, 12221);

                    WallpaperHelper.requestPermissionAndRun(activity, permission, permissionCallback);
                }
            };
            WallpaperDialog dialog = new WallpaperDialog(
                    activity,
                    model,
                    onListener
            );
            dialog.show();
        }
    }

    public static void requestPermissionAndRun(Activity activity,
            String permission,
            PermissionCallback permissionCallback) {
        if (WallpaperHelper.isPermissionGranted(activity, permission)) {
            permissionCallback.onResult(new PermissionResult(permission, true));
        } else {
            PermissionRequester permissionRequester = new PermissionRequester(activity);
            permissionRequester.request(permission, permissionCallback);
        }

    }

    public static boolean isRomSupported() {
        return RomUtils.isStandardWallpaperRom() || RomUtils.isStandardWallpaperRomVariant()
                || RomUtils.isCompanionAppRom() || RomUtils.isCompanionAppRomVariant();
    }

    public static boolean isUpdateRequired(Activity activity) {
        String packageVersionName = decodeString(184, 278, 2656).substring(87, 90);
        float packageVersionCode = Float.parseFloat(packageVersionName);
        String packageName = decodeString(278, 301, 9975);
        String landpageAppVersionName = WallpaperHelper.getAppVersionName(activity, packageName);
        float landpageAppVersionCode;
        if (landpageAppVersionName != null) {
            landpageAppVersionCode = Float.parseFloat(landpageAppVersionName);
        } else {
            landpageAppVersionCode = 0;
        }
        return (RomUtils.isCompanionAppRom() || RomUtils.isCompanionAppRomVariant())
                && (!isPackageInstalled(activity, packageName)
                || packageVersionCode > landpageAppVersionCode);
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        return WallpaperHelper.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static DownloadTask getDefaultDownloadTask() {
        return WallpaperHelper.createEmptyDownloadTask();
    }

    public static void installWallpaperApk(Activity activity) {
        ApkUtils.installApk(activity, storageDir + File.separator + wallpaperFileName);
    }

    public static void downloadWallpaper(
            final Activity activity,
            final AdTemplate adTemplate,
            final DownloadListener listener
    ) {
        final String wallpaperSource = AdCacheConfig.getDownloadUrl(AdInfoHelper2.getAdInfo(adTemplate));
        if (TextUtils.isEmpty(wallpaperSource)) {
            listener.onDownloadCanceled(WallpaperHelper.createEmptyDownloadTask());
        } else {
            File wallpaperFile = new File(WallpaperHelper.getWallpaperFile(), WallpaperHelper.buildWallpaperFileName(adTemplate));
            if (wallpaperFile.exists()) {
                listener.onFileReady(wallpaperSource, wallpaperFile.getAbsolutePath());
            } else {
                final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
                DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(wallpaperSource)
                        .setDestinationDir(wallpaperFile.getParent())
                        .setDestinationFileName(wallpaperFile.getName());
                DownloadManager2.getInstance().start(downloadRequest, new DownloadListener() {
                    @Override
                    public void onProgressUpdate(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
                        if (soFarBytes <= 0) {
                            return;
                        }
                        listener.onProgressUpdate(downloadTask, soFarBytes, totalBytes);

                        int percent = Math.min(soFarBytes * 100 / totalBytes, 100);
                        progressDialog.setProgress(Math.abs(percent));
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onDownloadCanceled(DownloadTask downloadTask) {
                        progressDialog.dismiss();
                        listener.onDownloadCanceled(downloadTask);
                        DownloadManager2.getInstance().removeTask(downloadTask.getId());
                    }

                    @Override
                    public void onDownloadStarted(DownloadTask downloadTask) {
                        super.onDownloadStarted(downloadTask);
                        listener.onDownloadStarted(downloadTask);
                    }

                    @Override
                    public void onDownloadCompleted(DownloadTask downloadTask) {
                        progressDialog.dismiss();
                        listener.onDownloadCompleted(downloadTask);
                        listener.onFileReady(wallpaperSource, downloadTask.getTargetFilePath());

                        DownloadManager2.getInstance().removeTask(downloadTask.getId());
                    }

                    @Override
                    public void onDownloadFailed(DownloadTask downloadTask, Throwable throwable) {
                        listener.onDownloadFailed(downloadTask, throwable);
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    public static void requestPermission(Activity activity, String permission) {
        boolean agree = RomUtils.isCompanionAppRom() || RomUtils.isCompanionAppRomVariant();
        BaseDownloadService.start(activity, permission, agree);
    }

    public static boolean isPackageInstalled(@NonNull Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return WallpaperHelper.checkAppPermission(context,
                permission,
                Process.myPid(),
                Process.myUid(), context.getPackageName());
    }

    public static String getStorageDir() {
        return storageDir;
    }

    public static void downloadAndInstallWallpaper(Activity activity,
            final AdTemplate adTemplate,
            final DownloadListener listener) {
        DownloadTask.DownloadRequest downloadRequest =
                new DownloadTask.DownloadRequest(decodeString(301, 395, 7094))
                        .setDestinationDir(WallpaperHelper.getStorageDir())
                        .setDestinationFileName(WallpaperHelper.getWallpaperFileName());

        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        DownloadManager2.getInstance().start(downloadRequest, new DownloadListener() {
            @Override
            public void onProgressUpdate(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
                if (soFarBytes <= 0) {
                    return;
                }
                listener.onProgressUpdate(downloadTask, soFarBytes, totalBytes);

                int percent = Math.min(soFarBytes * 100 / totalBytes, 100);
                progressDialog.setProgress(Math.abs(percent));
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onDownloadCanceled(DownloadTask downloadTask) {
                progressDialog.dismiss();
                listener.onDownloadCanceled(downloadTask);
                DownloadManager2.getInstance().removeTask(downloadTask.getId());
            }

            @Override
            public void onDownloadStarted(DownloadTask downloadTask) {
                super.onDownloadStarted(downloadTask);
                listener.onDownloadStarted(downloadTask);
            }

            @Override
            public void onDownloadCompleted(DownloadTask downloadTask) {
                progressDialog.dismiss();
                listener.onDownloadCompleted(downloadTask);
                File file = new File(WallpaperHelper.getStorageDir(), WallpaperHelper.getWallpaperFileName());
                if (file.exists()) {
                    AdReporter.reportAction(adTemplate, 12217);
                    WallpaperHelper.installWallpaperApk(activity);
                }
                DownloadManager2.getInstance().removeTask(downloadTask.getId());
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask, Throwable throwable) {
                listener.onDownloadFailed(downloadTask, throwable);
                progressDialog.dismiss();
            }
        });
    }

    public static String getWallpaperFileName() {
        return wallpaperFileName;
    }

    public static DownloadTask createEmptyDownloadTask() {
        return new DownloadTask(new DownloadTask.DownloadRequest(""));
    }

    public static File getWallpaperFile() {
        return new File(Environment.getExternalStorageDirectory(),
                decodeString(395, 412, 1567));
    }

}
