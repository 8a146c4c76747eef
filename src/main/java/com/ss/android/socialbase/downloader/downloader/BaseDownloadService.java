/*
 * Holds download tasks while the hosting Android service is not running, and hands them to the
 * DownloadTaskHandler once it is. It also tracks whether that service is started, whether a
 * restart is scheduled and whether it is in the foreground. tryDownload is the entry point: while
 * isServiceStarted is false it queues the task in pendingTasks, keyed by download id, and asks for
 * a start. When the flag is true it flushes the queue and then dispatches the new task. Foreground
 * changes go through the weak serviceRef, so setServiceRef must be called before startForeground
 * or stopForeground can act.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.impls.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadService implements ServiceDelegate {

    /**
     * Log text is stored as shorts. Each message is a slice from start up to end, read by decode
     * with its own key, so changing a message means changing both the slice bounds at its call
     * site and the array.
     */
    private static short[] ENCODED = {7757, 7756, 7776, 7755, 7756, 7750, 7682, 7779, 7744, 7761, 3041, 3046, 3059, 3040,
            3046, 3028, 3069, 3040, 3063, 3061, 3040, 3069, 3047, 3068, 3062, 2994, 2994, 3067, 3062, 2994, 2991, 2994,
            3347, 3359, 3404, 3418, 3405, 3401, 3414, 3420, 3418, 3359, 3330, 3359, 9563, 9559, 9559, 9502, 9476, 9508,
            9490, 9477, 9473, 9502, 9492, 9490, 9526, 9499, 9502, 9473, 9490, 9559, 9546, 9559, 9799, 9792, 9813, 9798,
            9792, 9842, 9819, 9798, 9809, 9811, 9798, 9819, 9793, 9818, 9808, 9742, 9748, 9808, 9819, 9795, 9818, 9816,
            9819, 9813, 9808, 9831, 9809, 9798, 9794, 9821, 9815, 9809, 9748, 9821, 9799, 9748, 9818, 9793, 9816, 9816,
            9752, 9748, 9808, 9819, 9748, 9818, 9819, 9792, 9820, 9821, 9818, 9811, 9749, 5, 16, 27, 17, 49, 26, 2, 27,
            25, 26, 20, 17, 33, 20, 6, 30, 85, 5, 16, 27, 17, 28, 27, 18, 33, 20, 6, 30, 6, 91, 6, 28, 15, 16, 79, 8107,
            8175, 8164, 8188, 8165, 8167, 8164, 8170, 8175, 8130, 8175, 8113, 2678, 2673, 2674, 2683, 2662, 2673, 2612,
            2660, 2673, 2682, 2672, 2640, 2683, 2659, 2682, 2680, 2683, 2677, 2672, 2624, 2677, 2663, 2687, 2612, 2656,
            2677, 2663, 2687, 2645, 2662, 2662, 2677, 2669, 2618, 2663, 2685, 2670, 2673, 2606, 5607, 5600, 5618, 5603,
            5620, 5542, 5622, 5603, 5608, 5602, 5570, 5609, 5617, 5608, 5610, 5609, 5607, 5602, 5586, 5607, 5621, 5613,
            5542, 5622, 5603, 5608, 5602, 5615, 5608, 5601, 5586, 5607, 5621, 5613, 5621, 5544, 5621, 5615, 5628, 5603,
            5564, 7823, 7816, 7827, 7820, 7866, 7827, 7822, 7833, 7835, 7822, 7827, 7817, 7826, 7832, 7900, 7900, 7823,
            7833, 7822, 7818, 7829, 7839, 7833, 7900, 7873, 7900, 1777, 1789, 1789, 1716, 1710, 1678, 1720, 1711, 1707,
            1716, 1726, 1720, 1692, 1713, 1716, 1707, 1720, 1789, 1760, 1789, 7072, 7078, 7085, 7056, 7099, 7075, 7098,
            7096, 7099, 7093, 7088, 7156, 7094, 7073, 7072, 7156, 7079, 7089, 7078, 7074, 7101, 7095, 7089, 7156, 7101,
            7079, 7156, 7098, 7099, 7072, 7156, 7093, 7096, 7101, 7074, 7089, 6205, 6203, 6192, 6157, 6182, 6206, 6183,
            6181, 6182, 6184, 6189, 6259, 6249, 6264, 293, 291, 296, 277, 318, 294, 319, 317, 318, 304, 309, 369, 294,
            313, 308, 319, 369, 312, 290, 258, 308, 291, 295, 312, 306, 308, 272, 317, 312, 295, 308, 3144, 3150, 3141,
            3192, 3155, 3147, 3154, 3152, 3155, 3165, 3160, 3100, 3167, 3145, 3150, 3150, 3161, 3154, 3144, 3100, 3144,
            3165, 3151, 3159, 3078, 3100, 6302, 6276, 6308, 6290, 6277, 6273, 6302, 6292, 6290, 6321, 6296, 6277, 6290,
            6288, 6277, 6296, 6274, 6297, 6291, 6359, 6346, 6359, 2633, 2654, 2632, 2638, 2646, 2654, 2667, 2654, 2645,
            2655, 2642, 2645, 2652, 2671, 2650, 2632, 2640, 2587, 2635, 2654, 2645, 2655, 2642, 2645, 2652, 2671, 2650,
            2632, 2640, 2632, 2581, 2632, 2642, 2625, 2654, 2561, 7686, 7697, 7687, 7681, 7705, 7697, 7716, 7697, 7706,
            7696, 7709, 7706, 7699, 7712, 7701, 7687, 7711, 7764, 7711, 7697, 7693, 7758, 22068, 22067, 22054, 22069,
            22067, 22036, 22050, 22069, 22065, 22062, 22052, 22050, 7812};

    /**
     * Used only by restartRunnable, which reads it in two slices: 0 to 18 and 18 to 38.
     */
    private static short[] RESTART_ENCODED = {-22265, -22271, -22262, -22217, -22244, -22268, -22243, -22241, -22244,
            -22254, -22249, -22199, -22189, -22207, -22189, -22265, -22271, -22262, -22335, -22329, -22324, -22287,
            -22310, -22334, -22309, -22311, -22310, -22316, -22319, -22385, -22379, -22393, -22379, -22320, -22329,
            -22329, -22310, -22329};

    /**
     * Computed once at class load from the last slice of ENCODED, 489 to 490. This works because
     * static fields initialise in textual order, so the arrays above are already set.
     */
    public static String TAG = decode(ENCODED, 489, 490, 7909);

    /**
     * 当前service的弱引用
     */
    public WeakReference<Service> serviceRef;
    /**
     * 标识当前service是否在前台
     */
    public volatile boolean isForeground;
    /**
     * 存储等待处理的下载任务，在service启动后执行
     */
    public final SparseArray<List<DownloadTask>> pendingTasks = new SparseArray<>();

    /**
     * 标识当前Service是否已经启动
     */
    public volatile boolean isServiceStarted = false;
    
    /**
     * 标记是否已经安排了启动service
     */
    public volatile boolean isRestartScheduled = false;

    /**
     * Bound to the main looper, so restartRunnable runs on the main thread whichever thread called
     * tryDownload.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted by tryDownload once a start has already been requested. When it runs it checks
     * isServiceStarted again, so a service that came up in the meantime is not started a second
     * time.
     */
    public Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            if (DownloadLogger.isDebug()) {
                DownloadLogger.debug(BaseDownloadService.getTag(), decode(RESTART_ENCODED, 0, 18, -22157));
            }
            if (!isServiceStarted) {
                if (DownloadLogger.isDebug()) {
                    DownloadLogger.debug(BaseDownloadService.getTag(), decode(RESTART_ENCODED, 18, 38, -22347));
                }
                startService(AppContextProvider.getAppContext(), null);
            }
        }
    };

    public static String getTag() {
        return TAG;
    }

    /**
     * 设置弱引用
     *
     * @param serviceRef 当前service的弱引用
     */
    @Override
    public void setServiceRef(WeakReference serviceRef) {
        this.serviceRef = serviceRef;
    }

    /**
     * Reports the flag kept by startForeground and stopForeground, so it reflects only changes
     * made through this object, not calls made directly on the Service.
     */
    @Override
    public boolean isServiceForeground() {
        DownloadLogger.info(TAG, decode(ENCODED, 397, 419, 6391) + isForeground);
        return isForeground;
    }

    @Override
    public void prepare() {

    }

    /**
     * service销毁时调用
     */
    @Override
    public void onDestroy() {
        // After this, tryDownload queues tasks and requests a start instead of dispatching them,
        // and isServiceAlive reports false.
        isServiceStarted = false;
    }

    /**
     * flush所有task
     */
    public void flushPendingTasks() {
        // The map is copied and cleared under its lock, and the tasks are then dispatched outside
        // it. handleTask therefore never runs while the lock is held, and a task added during
        // dispatch waits for the next flush.
        SparseArray<List<DownloadTask>> pendingTasksCopy;
        synchronized (pendingTasks) {
            DownloadLogger.debug(TAG, decode(ENCODED, 419, 455, 2619) + pendingTasks.size());
            // Checked under the lock before anything is removed, so the map is emptied only when a
            // handler exists at that moment.
            if (AppContextProvider.getDownloadTaskHandler() == null) {
                return;
            }
            pendingTasksCopy = pendingTasks.clone();
            pendingTasks.clear();
        }
        DownloadTaskHandler downloadTaskHandler = AppContextProvider.getDownloadTaskHandler();
        // With no handler, the tasks stay queued in the map for a later flush.
        if (downloadTaskHandler != null) {
            // SparseArray keeps its keys sorted, so download ids are visited in ascending order.
            // Within one id, tasks run in the order addPendingTask appended them; for example, two
            // tasks queued for id 5 are handled first-added first.
            for (int i = 0; i < pendingTasksCopy.size(); i++) {
                List<DownloadTask> pendingTasks = pendingTasksCopy.get(pendingTasksCopy.keyAt(i));
                if (pendingTasks != null) {
                    for (DownloadTask task : pendingTasks) {
                        DownloadLogger.debug(TAG, decode(ENCODED, 455, 477, 7796) + task.getDownloadId());
                        downloadTaskHandler.handleTask(task);
                    }
                }
            }
        }
    }

    @Override
    public void startService() {
        // A start is requested only while the service is not known to be started, through the
        // two-argument overload with no connection.
        if (!isServiceStarted) {
            if (DownloadLogger.isDebug()) {
                DownloadLogger.debug(TAG, decode(ENCODED, 477, 489, 22087));
            }
            startService(AppContextProvider.getAppContext(), null);
        }
    }

    /**
     * 开启Service
     */
    public void startService(Context context, ServiceConnection serviceConnection) {
        
    }

    /**
     * 停止Service
     */
    public void stopService(Context context, ServiceConnection serviceConnection) {

    }

    @Override
    public boolean isServiceAlive() {
        return isServiceStarted;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder has no methods, so a binding client gets a connection but no interface to
        // call.
        DownloadLogger.debug(TAG, decode(ENCODED, 0, 10, 7714));
        return new Binder();
    }

    @Override
    public void tryDownload(DownloadTask task) {
        // A null task is ignored: nothing is queued and no start is requested.
        if (task == null) {
            return;
        }
        if (!isServiceStarted) {
            if (DownloadLogger.isDebug()) {
                DownloadLogger.debug(TAG, decode(ENCODED, 290, 326, 7124));
            }
            // With this util flag set, calls made before the service comes up are coalesced. The
            // first requests a start at once and sets isRestartScheduled. Each later call cancels
            // and re-posts restartRunnable 10 ms out, so a burst of calls ends with one extra
            // start attempt about 10 ms after the last one.
            if (com.ss.android.socialbase.downloader.util.BaseDownloadService.isEnabled(262144)) {
                addPendingTask(task);//先暂存下载任务，等待service恢复后开启下载
                if (!isRestartScheduled) {
                    if (DownloadLogger.isDebug()) {
                        DownloadLogger.debug(TAG, decode(ENCODED, 326, 340, 6217));
                    }
                    startService(AppContextProvider.getAppContext(), null);
                    isRestartScheduled = true;
                } else {
                    // Removing before posting keeps at most one restartRunnable pending, and each
                    // call pushes it back by another 10 ms.
                    mainHandler.removeCallbacks(restartRunnable);
                    mainHandler.postDelayed(restartRunnable, 10L);
                }
            } else {
                // Without the flag, every call both queues its task and requests a start, so three
                // calls before startup make three start requests.
                addPendingTask(task);//先暂存下载任务，等待service恢复后开启下载
                startService(AppContextProvider.getAppContext(), null);
            }
        } else {
            DownloadLogger.debug(TAG, decode(ENCODED, 340, 371, 337));
            // Queued tasks are flushed first, so tasks that arrived while the service was down are
            // handed over before this one.
            flushPendingTasks();
            DownloadTaskHandler downloadTaskHandler = AppContextProvider.getDownloadTaskHandler();
            // With no handler registered, this task is neither handled nor queued, whereas the
            // not-started branch always queues.
            if (downloadTaskHandler != null) {
                DownloadLogger.debug(TAG, decode(ENCODED, 371, 397, 3132) + task.getDownloadId());
                downloadTaskHandler.handleTask(task);
            }
        }
    }

    @Override
    public void removeDownloadTask(DownloadTask task) {

    }

    /**
     * 向通知栏添加消息，开启前台service
     *
     * @param notificationId 消息id
     * @param notification   要通知的消息
     */
    @Override
    public void startForeground(int notificationId, Notification notification) {

        // serviceRef is weak, so both the reference and its referent are checked before use;
        // otherwise only a warning is logged.
        if (serviceRef != null && serviceRef.get() != null) {
            DownloadLogger.info(TAG, decode(ENCODED, 10, 32, 2962) + notificationId + decode(ENCODED, 32, 44, 3391)
                    + serviceRef.get() + decode(ENCODED, 44, 64, 9591) + isServiceStarted);
            try {
                // isForeground becomes true only if Service.startForeground returns normally. An
                // exception is printed and leaves the flag as it was.
                serviceRef.get().startForeground(notificationId, notification);
                isForeground = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DownloadLogger.warn(TAG, decode(ENCODED, 64, 117, 9780));
        }

    }

    /**
     * 停止前台service，移除通知栏消息
     *
     * @param removeNotification 是否移除消息
     */
    @Override
    public void stopForeground(boolean removeNotification) {

        // Unlike startForeground, a missing service is passed over without a log, and isForeground
        // keeps its value.
        if (serviceRef != null && serviceRef.get() != null) {
            DownloadLogger.info(TAG, decode(ENCODED, 244, 270, 7932) + serviceRef.get()
                    + decode(ENCODED, 270, 290, 1757) + isServiceStarted);
            try {
                // The flag is cleared before the call, so it reads false even when
                // Service.stopForeground throws.
                isForeground = false;
                serviceRef.get().stopForeground(removeNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void addPendingTask(DownloadTask task) {
        // Tasks are grouped per download id with no duplicate check, so adding the same task twice
        // makes flushPendingTasks hand it over twice.
        if (task == null) {
            return;
        }
        int downloadId = task.getDownloadId();
        // Uses the same lock as flushPendingTasks, so an add cannot fall between that method's
        // copy and clear.
        synchronized (pendingTasks) {
            DownloadLogger.debug(TAG, decode(ENCODED, 117, 152, 117) + pendingTasks.size()
                    + decode(ENCODED, 152, 164, 8075) + downloadId);
            List<DownloadTask> queueTasks = pendingTasks.get(downloadId);
            if (queueTasks == null) {
                queueTasks = new ArrayList<>();
                pendingTasks.put(downloadId, queueTasks);
            }
            DownloadLogger.debug(TAG, decode(ENCODED, 164, 203, 2580) + queueTasks.size());
            queueTasks.add(task);
            DownloadLogger.debug(TAG, decode(ENCODED, 203, 244, 5510) + pendingTasks.size());
        }
    }

    @Override
    public void setLogLevel(int level) {
        DownloadLogger.setLogLevel(level);
    }

    /**
     * 解码以异或方式存储的字符串
     */
    private static String decode(short[] data, int start, int end, int key) {
        // Each char is data[i] XOR key, truncated to 16 bits, for i from start to end minus 1. The
        // result is end minus start chars long, and an end below start throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {

    }

    @Override
    public void setServiceListener(ServiceListener listener) {

    }

}
