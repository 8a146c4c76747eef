/*
 * Keeps DownloadTaskRunnable objects in a SparseArray keyed by download id and sends them to an
 * executor chosen by the task's executor group (3, 4, or the default download executor). enqueue
 * starts the runnable, registers it, and then either submits it, keeping the Future, or executes
 * it, depending on a per-download setting. removeTask pauses and pollTask cancels a runnable; both
 * also pull it from its executor's queue and drop it from the map. Every access to the map is
 * guarded by the DownloadDispatcher class lock, and inactive entries are pruned on removal, on
 * listing and every 501st enqueue. Scheduling failures are reported to MonitorReporter with code
 * 1003 rather than thrown.
 */
package com.ss.android.socialbase.downloader.scheduler;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.util.BaseDownloadService;
import com.ss.android.socialbase.downloader.util.NetworkUtils;
import com.ss.android.socialbase.downloader.monitor.MonitorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 将下载任务分发到对应的线程池执行，并维护任务集合
 */
public class DownloadDispatcher {

    // 必须先于使用它的静态字段初始化
    private static short[] STRING_TABLE = {11785, 11810, 11834, 11811, 11809, 11810, 11820, 11817, 11794, 11778,
            11805, 11794, 11801, 11813, 11839, 11816, 11820, 11817, 8118, 8103, 8115, 8117, 8099, 8089, 8113, 8111,
            8114, 8110, 8089, 8111, 8104, 8114, 8099, 8116, 8116, 8115, 8118, 8114, 2452, 2448, 2452, 2460, 2470,
            2445, 2432, 2441, 2460, 2470, 2441, 2453, 2462, 2417, 2428, 2403, 2428, 2417, 2416, 2378, 2405, 2425,
            2400, 2418, 2428, 2427, 3233, 3260, 3233, 3239, 3249, 3248, 3243, 3254, 3227, 3235, 3254, 3243, 3249,
            3252, 6437, 6452, 6432, 6438, 6448, 6410, 6434, 6460, 6433, 6461, 6410, 6460, 6459, 6433, 6448, 6439,
            6439, 6432, 6437, 6433, 2042, 2023, 2042, 2044, 2026, 2027, 2042, 1983, 2041, 2046, 2038, 2035, 2042,
            2043, 1983, 2044, 2031, 2026, 1983, 2027, 2039, 2029, 2042, 2046, 2043, 1983, 2042, 2023, 2042, 2044,
            2026, 2027, 2032, 2029, 1983, 2028, 2042, 2029, 2025, 2038, 2044, 2042, 1983, 2038, 2028, 1983, 2033,
            2026, 2035, 2035, 4292, 4313, 4292, 4290, 4308, 4309, 4292, 4225, 4334, 4334, 4332, 2479, 2436, 2460,
            2437, 2439, 2436, 2442, 2447, 2495, 2435, 2457, 2446, 2442, 2447, 2491, 2436, 2436, 2439, 2478, 2451,
            2446, 2440, 2462, 2463, 2446};

    /**
     * Two fixed threads over an unbounded queue, so execute never rejects for capacity; the
     * 60-second keep-alive has no effect because core and maximum sizes are equal.
     */
    public static ExecutorService executor = new ThreadPoolExecutor(2, 2, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(decodeString(0, 18, 11853)));

    // 任务状态集合
    public volatile SparseArray<DownloadTaskRunnable> tasks = new SparseArray<>();
    /**
     * Counts enqueues since the last prune; it is only read and written under the class lock in
     * enqueue.
     */
    public int putCount = 0;

    // 将任务放入线程池执行
    public static void execute(Runnable r) {
        // Uses the static pool above, not the group executors used by enqueue.
        executor.execute(r);
    }

    // 从集合中清除已不活动的任务
    private void removeFinishedTasks() {
        try {
            // Ids are collected first and removed afterwards, because removing during the index
            // loop would shift entries and skip some; every caller already holds the class lock.
            List<Integer> removeList = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                int downloadId = tasks.keyAt(i);
                DownloadTaskRunnable task = tasks.get(downloadId);
                if (!task.isActive()) {
                    removeList.add(downloadId);
                }
            }
            for (int i = 0; i < removeList.size(); i++) {
                try {
                    Integer downloadId = removeList.get(i);
                    if (downloadId != null) {
                        tasks.remove(downloadId);
                    }
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 根据DownloadId移除任务,内部会pause task
     */
    public void removeTask(int downloadId) {
        synchronized (DownloadDispatcher.class) {
            // Prunes first, so an id whose runnable is already inactive is dropped without being
            // paused.
            removeFinishedTasks();
            DownloadTaskRunnable downloadTaskRunnable = tasks.get(downloadId);
            if (downloadTaskRunnable != null) {
                downloadTaskRunnable.pause();
                // The pause comes first, so a runnable that is already running sees it even if
                // removal from the queue finds nothing.
                removeFromExecutor(downloadTaskRunnable);
                tasks.remove(downloadId);
            }
        }
    }

    /**
     * 取消task,将其从集合及线程池中移除并返回
     */
    public DownloadTaskRunnable pollTask(int downloadId) {
        synchronized (DownloadDispatcher.class) {
            removeFinishedTasks();
            DownloadTaskRunnable downloadTaskRunnable = tasks.get(downloadId);
            if (downloadTaskRunnable != null) {
                // Returns the cancelled runnable to the caller; it returns null when no entry
                // exists, including one that the prune above just removed as inactive.
                downloadTaskRunnable.cancel();
                removeFromExecutor(downloadTaskRunnable);
                tasks.remove(downloadId);
                return downloadTaskRunnable;
            }
        }
        return null;
    }

    // 从所属线程池的队列中移除任务,按设置取消其Future
    private void removeFromExecutor(DownloadTaskRunnable downloadTaskRunnable) {
        if (downloadTaskRunnable == null) {
            return;
        }
        try {
            // Picks the executor by the same group rule as enqueue, so the removal targets the
            // queue the runnable was placed in.
            ExecutorService executor = AppContextProvider.getDownloadExecutor();
            DownloadTask downloadTask = downloadTaskRunnable.getDownloadTask();
            if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        executor = AppContextProvider.getGroupThreeExecutor();
                        break;
                    case 4:
                        executor = AppContextProvider.getGroupFourExecutor();
                        break;
                }
            }
            if (executor != null && executor instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) executor).remove(downloadTaskRunnable);
                DownloadSettings downloadSetting = DownloadSettings.obtain(downloadTaskRunnable.getDownloadId());
                if (downloadSetting.optBoolean(decodeString(18, 38, 8134), false)) {
                    Future future = downloadTaskRunnable.getFuture();
                    if (future != null) {
                        // Passing true interrupts the worker thread if the task has already
                        // started.
                        future.cancel(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从任务集合中移除
     */
    public void removeTaskHolder(DownloadTaskRunnable downloadTaskRunnable) {
        if (downloadTaskRunnable == null) {
            return;
        }
        synchronized (DownloadDispatcher.class) {
            try {
                // With this flag the entry is removed only if it is this exact instance, so a
                // newer runnable registered under the same id survives; otherwise whatever is
                // stored under the id is removed.
                if (BaseDownloadService.isEnabled(524288)){
                    int position = tasks.indexOfValue(downloadTaskRunnable);
                    if (position >= 0){
                        tasks.removeAt(position);
                    }
                }else{
                    tasks.remove(downloadTaskRunnable.getDownloadId());
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * enqueue操作,将downloadTask放入线程池中执行
     * 根据executorGroup选择所用的线程池
     */
    public void enqueue(DownloadTaskRunnable downloadTaskRunnable) {
        // Called before registration and scheduling, so the runnable is started even if no
        // executor is found later.
        downloadTaskRunnable.start();
        synchronized (DownloadDispatcher.class) {
            // Trace: puts 1 to 500 raise the count to 500, and the 501st put sees 500, prunes and
            // resets to 0 without counting itself.
            if (putCount >= 500) {
                // 定期清理已不活动的任务
                removeFinishedTasks();
                putCount = 0;
            } else {
                putCount++;
            }
            // A runnable already stored under the same id is replaced and no longer tracked here.
            tasks.put(downloadTaskRunnable.getDownloadId(), downloadTaskRunnable);
        }

        DownloadTask downloadTask = downloadTaskRunnable.getDownloadTask();
        try {
            ExecutorService executor = AppContextProvider.getDownloadExecutor();

            if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                // When the MIME type equals a fixed string and a global setting (default 1) is 1,
                // the value 3 is written into the info's DB JSON data before scheduling.
                if (decodeString(38, 51, 2553).equals(downloadTask.getDownloadInfo().getMimeType())) {
                    if (DownloadSettings.obtainGlobal().optInt(decodeString(51, 64, 2325), 1) == 1) {
                        downloadTask.getDownloadInfo().safePutToDBJsonData(decodeString(64, 78, 3268), 3);
                    }
                }
                switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        executor = AppContextProvider.getGroupThreeExecutor();
                        break;
                    case 4:
                        executor = AppContextProvider.getGroupFourExecutor();
                        break;
                }
            }

            if (executor != null) {
                DownloadSettings downloadSetting = DownloadSettings.obtain(downloadTaskRunnable.getDownloadId());
                // Only the submit path yields a Future, which removeFromExecutor can cancel later
                // when its own setting allows.
                if (downloadSetting.optBoolean(decodeString(78, 98, 6485), false)) {
                    Future future = executor.submit(downloadTaskRunnable);
                    downloadTaskRunnable.setFuture(future);
                } else {
                    executor.execute(downloadTaskRunnable);
                }
            } else {
                // Without an executor the runnable stays registered but never runs; the report
                // carries the current status, or 0 when the info is missing.
                MonitorReporter.sendToMonitorDepend(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(),
                        new BaseException(1003, decodeString(98, 148, 1951)),
                        downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
        } catch (Exception e) {
            // Failures from the executor, such as a rejected execution, are reported with a
            // message built from the exception.
            if (downloadTask != null) {
                MonitorReporter.sendToMonitorDepend(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(),
                        new BaseException(1003, NetworkUtils.buildErrorMessage(e, decodeString(159, 184, 2539))),
                        downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            if (downloadTask != null) {
                // OutOfMemoryError is not an Exception, so it needs its own catch; it is reported
                // with a fixed message.
                MonitorReporter.sendToMonitorDepend(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(),
                        new BaseException(1003, decodeString(148, 159, 4257)),
                        downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        }
    }

    /**
     * 判断任务是否在集合中且处于活动状态
     */
    public boolean isTaskRunning(int downloadId) {
        synchronized (DownloadDispatcher.class) {
            // An entry that exists but is inactive counts as not running, and it is not pruned
            // here.
            if (tasks != null && tasks.size() > 0) {
                DownloadTaskRunnable downloadTaskRunnable = tasks.get(downloadId);
                if (downloadTaskRunnable != null && downloadTaskRunnable.isActive()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取当前集合中task的downloadId,返回一个新的List,不影响内部集合
     */
    public List<Integer> getTaskIds() {
        synchronized (DownloadDispatcher.class) {
            // Pruning first means entries the prune found inactive are left out of the returned
            // list.
            removeFinishedTasks();
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                int downloadId = tasks.keyAt(i);
                DownloadTaskRunnable downloadTaskRunnable = tasks.get(downloadId);
                if (downloadTaskRunnable != null) {
                    // The id comes from the runnable rather than the key; the two match for
                    // entries put by enqueue.
                    ids.add(downloadTaskRunnable.getDownloadId());
                }
            }
            return ids;
        }
    }

    // 更新任务的连接字节数
    public void updateProgress(int downloadId, long progress) {
        DownloadTaskRunnable taskRunnable;
        synchronized (DownloadDispatcher.class) {
            // Only the lookup holds the class lock; the byte update runs outside it, so the
            // runnable's work does not block other dispatcher calls.
            taskRunnable = tasks.get(downloadId);
        }
        if (taskRunnable != null) {
            taskRunnable.updateConnectionBytes(progress);
        }
    }

    private static String decodeString(int offset, int length, int xor) {
        // Same decoding as in DelayedMessageHandler: for example, (18, 38) reads table entries 18
        // through 37 and yields 20 chars.
        char[] arr = new char[length - offset];
        for (int i = 0; i < length - offset; i++) {
            arr[i] = (char) (STRING_TABLE[offset + i] ^ xor);
        }
        return new String(arr);
    }
}
