/*
 * Handles one-off start requests, typically sent from download notifications, by reading a
 * download id from the intent, looking up its DownloadInfo and choosing a branch by comparing the
 * intent action with strings rebuilt at runtime. The branches open the delete screen, act on the
 * task according to its status, cancel notifications, or schedule a retry of failed tasks.
 * dispatchStatusAction maps each status to restart, install, resume or pause, then reports a
 * numeric event code to the optional DeleteHandler and DownloadNotificationListener. A
 * DownloadInterceptor registered for the id can take over the delete, install and status actions
 * first. Every literal string comes from XORing a slice of one of two short tables with a key.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.depend.DownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.TaskNotification;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Start-only service: each start is handled on the main thread, after which the service stops
 * itself, and slower work is handed to the shared thread executor.
 */
public class DownloadHandlerService extends Service {

    /**
     * Packed character table read by decodeString; each caller passes a half-open [start, end)
     * slice and its own key, so slice bounds must stay within the array length.
     */
    private static short[] encodedChars = {2325, 2346, 2367, 2356, 2426, 2332, 2363, 2355, 2358, 2427, 9633, 9648, 9648, 9644,
            9641, 9635, 9633, 9652, 9641, 9647, 9646, 9711, 9654, 9646, 9636, 9710, 9633, 9646, 9636, 9650, 9647, 9641,
            9636, 9710, 9648, 9633, 9635, 9643, 9633, 9639, 9637, 9709, 9633, 9650, 9635, 9640, 9641, 9654, 9637, 8380,
            8381, 8358, 8379, 8372, 8379, 8369, 8371, 8358, 8379, 8381, 8380, 8333, 8369, 8382, 8379, 8369, 8377, 8333,
            8379, 8380, 8353, 8358, 8371, 8382, 8382, 8333, 8371, 8359, 8358, 8381, 8333, 8369, 8371, 8380, 8369, 8375,
            8382, 8603, 8592, 8607, 8604, 8594, 8603, 8609, 8592, 8593, 8586, 8599, 8600, 8599, 8605, 8607, 8586, 8599,
            8593, 8592, 8609, 8587, 8599, 7358, 7331, 7343, 7337, 7354, 7300, 7352, 7351, 7346, 7352, 7344, 7300, 7359,
            7348, 7340, 7349, 7351, 7348, 7354, 7359, 7300, 7346, 7359, 7336, 7463, 7482, 7478, 7472, 7459, 7453, 7457,
            7470, 7467, 7457, 7465, 7453, 7462, 7469, 7477, 7468, 7470, 7469, 7459, 7462, 7453, 7467, 7462, 7473, 2413,
            2416, 2428, 2426, 2409, 2391, 2411, 2404, 2401, 2411, 2403, 2391, 2412, 2407, 2431, 2406, 2404, 2407, 2409,
            2412, 2391, 2428, 2417, 2424, 2413, 4258, 4287, 4275, 4277, 4262, 4248, 4257, 4277, 4264, 4266, 4248, 4265,
            4264, 4275, 4270, 4257, 4270, 4260, 4262, 4275, 4270, 4264, 4265, 5977, 5976, 5955, 5982, 5969, 5982, 5972,
            5974, 5955, 5982, 5976, 5977, 5992, 5976, 5959, 5955, 5992, 5893, 4045, 4034, 4040, 4062, 4035, 4037, 4040,
            3970, 4063, 4063, 3970, 4037, 4034, 4056, 4041, 4034, 4056, 3970, 4045, 4047, 4056, 4037, 4035, 4034, 3970,
            4072, 4067, 4091, 4066, 4064, 4067, 4077, 4072, 4083, 4079, 4064, 4069, 4079, 4071, 4083, 4079, 4067, 4066,
            4088, 4073, 4066, 4088, 4762, 4757, 4767, 4745, 4756, 4754, 4767, 4821, 4744, 4744, 4821, 4754, 4757, 4751,
            4766, 4757, 4751, 4821, 4762, 4760, 4751, 4754, 4756, 4757, 4821, 4799, 4788, 4780, 4789, 4791, 4788, 4794,
            4799, 4772, 4788, 4779, 4798, 4789, 5329, 5342, 5332, 5314, 5343, 5337, 5332, 5278, 5315, 5315, 5278, 5337,
            5342, 5316, 5333, 5342, 5316, 5278, 5329, 5331, 5316, 5337, 5343, 5342, 5278, 5364, 5375, 5351, 5374, 5372,
            5375, 5361, 5364, 5359, 5363, 5372, 5369, 5363, 5371, 5359, 5362, 5348, 5374, 6661, 6660, 6708, 6659, 6658,
            6671, 6670, 6708, 6661, 6660, 6687, 6658, 6669, 6658, 6664, 6666, 6687, 6658, 6660, 6661, 9855, 9844, 9851,
            9848, 9846, 9855, 9797, 9844, 9845, 9838, 9843, 9852, 9843, 9849, 9851, 9838, 9843, 9845, 9844, 9797, 9839,
            9843, 5730, 5741, 5735, 5745, 5740, 5738, 5735, 5677, 5744, 5744, 5677, 5738, 5741, 5751, 5734, 5741, 5751,
            5677, 5730, 5728, 5751, 5738, 5740, 5741, 5677, 5703, 5708, 5716, 5709, 5711, 5708, 5698, 5703, 5724, 5703,
            5702, 5711, 5702, 5719, 5702, 9204, 9211, 9201, 9191, 9210, 9212, 9201, 9147, 9190, 9190, 9147, 9212, 9211,
            9185, 9200, 9211, 9185, 9147, 9204, 9206, 9185, 9212, 9210, 9211, 9147, 9169, 9178, 9154, 9179, 9177, 9178,
            9172, 9169, 9162, 9181, 9180, 9169, 9168, 8818, 8829, 8823, 8801, 8828, 8826, 8823, 8765, 8826, 8829, 8807,
            8822, 8829, 8807, 8765, 8818, 8816, 8807, 8826, 8828, 8829, 8765, 8785, 8796, 8796, 8775, 8780, 8784, 8796,
            8798, 8771, 8799, 8790, 8775, 8790, 8791, 4136, 4135, 4141, 4155, 4134, 4128, 4141, 4199, 4128, 4135, 4157,
            4140, 4135, 4157, 4199, 4136, 4138, 4157, 4128, 4134, 4135, 4199, 4100, 4108, 4109, 4096, 4104, 4118, 4100,
            4102, 4124, 4103, 4125, 4108, 4109, 1, 28, 16, 22, 5, 59, 7, 8, 13, 7, 15, 59, 0, 11, 19, 10, 8, 11, 5, 0,
            59, 13, 0, 23, -5311, -5312, -5251, -5286, -5297, -5284, -5286, -5267, -5311, -5309, -5309, -5297, -5312,
            -5302, 6840, 6803, 6795, 6802, 6800, 6803, 6813, 6808, 6836, 6813, 6802, 6808, 6800, 6809, 6798, 6831, 6809,
            6798, 6794, 6805, 6815, 6809};

    // 重启失败任务时使用的字符串表
    private static short[] restartTaskChars = {-17994, -18009, -18009, -17989, -17986, -17996, -17994, -18013, -17986,
            -17992, -17991, -17928, -18015, -17991, -17997, -17927, -17994, -17991, -17997, -18011, -17992,
            -17986, -17997, -17927, -18009, -17994, -17996, -17988, -17994, -18000, -17998, -17926, -17994,
            -18011, -17996, -17985, -17986, -18015, -17998, -20959, -20955, -20959, -20951, -20973, -20936,
            -20939, -20932, -20951, -20973, -20932, -20960, -20949};

    /**
     * Built once at class load from the 22 entries between 580 and 602.
     */
    public static String logTag = decodeString(580, 602, 6908);

    /**
     * Produces end - start chars, each the table entry at start + i XORed with key and cut to 16
     * bits; for example (0, 10, k) yields a 10-char string. If end is below start, the array
     * allocation throws; if end is past the table length, indexing throws.
     */
    private static String decodeString(int start, int end, int key) {
        char[] data = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(data);
    }

    /**
     * Same XOR rebuild as decodeString, but over restartTaskChars; negative shorts are
     * sign-extended before the XOR, and the cast to char keeps only the low 16 bits.
     */
    private static String decodeRestartString(int start, int end, int key) {
        char[] data = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char) (restartTaskChars[start + i] ^ key);
        }
        return new String(data);
    }

    /**
     * Returns true only for the retry-failed-tasks branch, and even then before that work runs;
     * other branches return false even after acting, and the caller ignores the result.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // A missing id extra gives 0, which is then looked up like any other id.
        int downloadId = intent.getIntExtra(decodeString(133, 157, 7490), 0);
        intent.getIntExtra(decodeString(157, 182, 2312), 0);
        // Both the handler and the listener may be null; every later use is null-checked.
        DeleteHandler notificationHandler = AppDownloadServiceLocator.getInstance().getNotificationHandler();
        DownloadNotificationListener notificationListener = Downloader.getInstance(this).getDownloadNotificationEventListener(downloadId);
        // Runs before the DownloadInfo lookup, so the notification can be removed even when the id
        // turns out to be unknown.
        if (intent.getBooleanExtra(decodeString(182, 205, 4295), false) && DownloadSettings.obtain(downloadId).getInt(decodeString(205, 223, 5943)) == 1) {
            DownloadNotificationManager.getInstance().removeNotification(downloadId);
        }

        DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(downloadId);
        // Unknown ids end here, before any action-specific work.
        if (downloadInfo == null) {
            return false;
        }
        // Delete path that lets an interceptor veto opening the delete screen.
        if (action.equals(decodeString(223, 270, 4012))) {
            openDeleteActivityIfUnhandled(downloadInfo, notificationHandler, notificationListener);
        } else if (action.equals(decodeString(270, 308, 4859))) {
            dispatchStatusAction(this, downloadInfo, notificationHandler, notificationListener);
        } else if (action.equals(decodeString(308, 351, 5296))) {
            // Status 0 is skipped entirely, with no dispatch and no notification cleanup.
            if (downloadInfo.getStatus() == 0) {
                return false;
            }
            dispatchStatusAction(this, downloadInfo, notificationHandler, notificationListener);
            // The status is read again after dispatchStatusAction has acted. Cleanup needs a
            // finished task and the first setting absent or 0. It is then skipped only when the
            // second setting is at least 2 and the status is -1; for example, a value of 2 with
            // status -3 still cancels and removes the notification.
            if (downloadInfo.isDownloadOverStatus() && DownloadSettings.obtain(downloadId).optInt(decodeString(351, 371, 6763), 0) == 0) {
                boolean show = DownloadSettings.obtain(downloadId).getInt(decodeString(371, 393, 9754)) < 2
                        || downloadInfo.getStatus() != -1;
                if (show) {
                    DownloadNotificationManager.getInstance().cancelNotification(downloadId);
                    DownloadNotificationManager.getInstance().removeNotification(downloadId);
                }
            }
        } else if (action.equals(decodeString(393, 433, 5635))) {
            // Same delete screen and event 7 as the first branch, but with no interceptor check.
            deleteTaskAndNotify(downloadInfo, notificationHandler, notificationListener);
        } else if (action.equals(decodeString(433, 471, 9109))) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        } else if (action.equals(decodeString(471, 507, 8723)) || action.equals(decodeString(507, 542, 4169))) {
            // Either of two actions queues a retry of all failed tasks on the shared executor, so
            // the service can stop at once; exceptions inside are only printed.
            AppContextProvider.getThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<String> excludes = new ArrayList<>();
                        // Two strings, 39 and 13 chars long, are passed as exclusions to
                        // restartAllFailedDownloadTasks.
                        excludes.add(decodeRestartString(0, 39, -17961));
                        excludes.add(decodeRestartString(39, 52, -20916));
                        Downloader.getInstance(AppContextProvider.getAppContext()).restartAllFailedDownloadTasks(excludes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Opens DownloadTaskDeleteActivity with the id as an extra. FLAG_ACTIVITY_NEW_TASK is needed
     * because the start comes from a Service context. It then cancels the notification and reports
     * event 7.
     */
    private void deleteTaskAndNotify(@NonNull DownloadInfo downloadInfo, DeleteHandler deleteHandler, DownloadNotificationListener notificationListener) {
        int downloadId = downloadInfo.getId();
        Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
        intent.putExtra(decodeString(542, 566, 100), downloadId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        // Updates the real download time before the callbacks, so getDownloadTime passes the
        // refreshed value.
        downloadInfo.updateRealDownloadTime(true);
        if (deleteHandler != null) {
            deleteHandler.handleEvent(downloadId, 7, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
        }
        if (notificationListener != null) {
            notificationListener.onNotificationEvent(7, downloadInfo, "", "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this context so the static helpers below, which use
        // AppContextProvider.getAppContext, have one even in a fresh process.
        AppContextProvider.setAppContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.debug(logTag, decodeString(566, 580, -5330));
        }
        handleIntent(intent);
        // Stops right after handling one intent; work queued on the executor keeps running in the
        // process.
        stopSelf();
        // Not sticky, so the service is not recreated with a null intent after being killed.
        return Service.START_NOT_STICKY;
    }

    /**
     * 终止等待下载
     */
    public static void stopReserveOnWifi(Context context, DownloadInfo downloadInfo) {
        // Clears the wait-for-Wi-Fi reservation only when the device is currently on Wi-Fi and the
        // task has one pending.
        if (NetworkUtils.isWifi(context.getApplicationContext()) && downloadInfo.isPauseReserveOnWifi()) {
            downloadInfo.stopPauseReserveOnWifi();
        }
    }

    /**
     * 读取已下载文件的包名，回调给处理器和监听器
     */
    public static void checkInstalledPackage(Context context, DeleteHandler deleteHandler, DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        DownloadNotificationListener downloadNotificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        // With neither receiver present there is nobody to tell, so the file check and APK parsing
        // are skipped.
        if (deleteHandler == null && downloadNotificationListener == null) {
            return;
        }
        // File access and APK parsing run on the shared executor, off the caller's thread.
        AppContextProvider.getThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File savedFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    // If the file at savePath/name is missing, no callback fires at all.
                    if (!savedFile.exists()) {
                        return;
                    }
                    try {
                        Context context = AppContextProvider.getAppContext();
                        // Stays empty when there is no app context or no package info can be read;
                        // event 3 is still sent, with status fixed at -3.
                        String packageName = "";
                        if (context != null) {
                            PackageInfo packageInfo = AppInstaller.getApkPackageInfo(downloadInfo, savedFile);
                            if (packageInfo != null) {
                                packageName = packageInfo.packageName;
                            }
                        }
                        if (deleteHandler != null) {
                            deleteHandler.handleEvent(downloadInfo.getId(), 3, packageName, -3, downloadInfo.getDownloadTime());
                        }
                        if (downloadNotificationListener != null) {
                            downloadNotificationListener.onNotificationEvent(3, downloadInfo, packageName, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Calls interceptDelete first. Only a true result suppresses the screen and callbacks; a null
     * interceptor or a thrown error counts as not handled, which then matches deleteTaskAndNotify.
     */
    private void openDeleteActivityIfUnhandled(@NonNull DownloadInfo downloadInfo,
                                               DeleteHandler deleteHandler,
                                               DownloadNotificationListener notificationListener){

        int downloadId = downloadInfo.getId();
        DownloadInterceptor interceptor = DownloadManager.getInstance().getDownloadInterceptor(downloadId);
        boolean mHandled = false;
        if(interceptor != null){
            try {
                mHandled = interceptor.interceptDelete(downloadInfo);
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        if(!mHandled) {
            Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
            intent.putExtra(decodeString(109, 133, 7387), downloadId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
            downloadInfo.updateRealDownloadTime(true);
            if (deleteHandler != null) {
                deleteHandler.handleEvent(downloadId, 7, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
            }
            if (notificationListener != null) {
                notificationListener.onNotificationEvent(7, downloadInfo, "", "");
            }
        }
    }
    /**
     * When isNotify is true and the task info exists, interceptInstall may take over. Otherwise
     * AppInstaller.installWithListener is called, and a short toast with a 10-char message is
     * shown when it returns 0. A false isNotify always goes to the installer.
     */
    public static void deleteDownloadTask(Context context, int id, boolean isNotify) {
        boolean mHandled = false;
        if(isNotify){
            DownloadInterceptor interceptor = DownloadManager.getInstance().getDownloadInterceptor(id);
            if(interceptor != null){
                try {
                    DownloadInfo info = Downloader.getInstance(context)
                            .getDownloadInfo(id);
                    if(info != null)
                        mHandled  = interceptor.interceptInstall(info);
                } catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }
        if(!mHandled) {
            int installId = AppInstaller.installWithListener(context, id,
                    true);
            if (installId == 0) {
                Toast.makeText(context, decodeString(0, 10, 2394), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 根据当前下载状态执行对应操作
     */
    public static void dispatchStatusAction(Context context, DownloadInfo downloadInfo, DeleteHandler deleteHandler, DownloadNotificationListener notificationListener) {
        int downloadId = downloadInfo.getId();
        DownloadInterceptor interceptor = DownloadManager.getInstance().getDownloadInterceptor(downloadId);
        String mimeType = downloadInfo.getMimeType();
        // The interceptor is asked only when the mime type matches a fixed string and
        // canInstallOver passes. Because of short-circuit order, interceptStatusAction is called
        // last, and only a true result stops the switch.
        if(decodeString(10, 49, 9664).equals(mimeType) && interceptor != null
                && AppInstaller.canInstallOver(context,downloadInfo)
                && interceptor.interceptStatusAction(downloadInfo)){
            return;
        }
        switch (downloadInfo.getStatus()) {
            // Failed (-1) and -4 tasks restart. When the retry setting is 2 or more, the
            // only-Wi-Fi flag is cleared first, so the restart is not held to Wi-Fi.
            case -4:
            case -1: {
                int retryWay = DownloadSettings.obtain(downloadId).getInt(decodeString(87, 109, 8702));
                if (retryWay >= 2 && downloadInfo.isOnlyWifi()) {
                    downloadInfo.setOnlyWifi(false);
                }
                Downloader.getInstance(context).restart(downloadId);
                break;
            }
            // For -3 the installer path runs with isNotify true, then the package name is resolved
            // in the background.
            case -3: {
                deleteDownloadTask(AppContextProvider.getAppContext(),downloadId,true);
                checkInstalledPackage(context, deleteHandler, downloadInfo);
                boolean needDeleteNotification = true;
                // The setting defaults to 1, so when it is absent the notification is cancelled.
                // Only an explicit 0 with an existing notification refreshes it in place, with
                // prepareUpdate before updateNotification, instead of cancelling it.
                if (DownloadSettings.obtain(downloadId).optInt(decodeString(49, 87, 8402), 1) == 0) {
                    TaskNotification notification = DownloadNotificationManager.getInstance().getNotification(downloadId);
                    if (notification != null) {
                        needDeleteNotification = false;
                        notification.prepareUpdate();
                        notification.updateNotification(-3, null, false, true);
                    }
                }

                if (needDeleteNotification) {
                    DownloadNotificationManager.getInstance().cancelNotification(downloadId);
                }
                break;
            }
            // For -2 the task resumes if DownloadManager allows it, otherwise an install task is
            // queued; either way event 6 is reported.
            case -2: {
                if (DownloadManager.getInstance().canResume(downloadId)) {
                    Downloader.getInstance(context).resume(downloadId);
                } else {
                    AppInstaller.enqueueInstallTask(downloadInfo, true, false);
                }
                if (deleteHandler != null) {
                    deleteHandler.handleEvent(downloadId, 6, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onNotificationEvent(6, downloadInfo, "", "");
                }
                break;
            }
            // Statuses 1 to 5 pause the task, drop any Wi-Fi reservation and report event 5.
            // Statuses not listed in this switch do nothing.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Downloader.getInstance(context).pause(downloadId);
                stopReserveOnWifi(context, downloadInfo);
                if (deleteHandler != null) {
                    deleteHandler.handleEvent(downloadId, 5, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onNotificationEvent(5, downloadInfo, "", "");
                }
                break;
        }
    }
}
