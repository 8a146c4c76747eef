/*
 * Supplies the download library's shared thread pools through one instance: a work pool, a cached
 * pool with identical settings, and a scheduled pool for delayed tasks. Each pool is built lazily
 * on first use, with double-checked locking on the class object; the volatile fields make the
 * finished pool visible to other threads. execute and executeCached run a task on the calling
 * thread only when asked to and off the main thread, and otherwise hand it to the matching pool.
 * clearDownloadCache uses the work pool to wipe a fixed list of preference files, then clears
 * stored data for each download the default runtime holds.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadRuntime;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.scheduler.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {

    public static ExecutorManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is initialized, which getInstance triggers on
     * first use.
     */
    public static class InstanceHolder {
        public static ExecutorManager instance = new ExecutorManager();

        public static ExecutorManager getInstance() {
            return instance;
        }
    }

    /**
     * Each pool starts null and is filled by its getter. volatile is what makes the double-checked
     * locking there hand other threads a fully built pool.
     */
    public volatile ExecutorService workExecutor;
    public volatile ExecutorService cachedExecutor;
    public volatile ScheduledExecutorService scheduledExecutor;

    /**
     * Passes mustExecute as false, so the task is always queued on the work pool and never run
     * inline.
     */
    public void execute(@NonNull Runnable runnable) {
        execute(runnable, false);
    }

    public void executeCached(@NonNull Runnable runnable) {
        executeCached(runnable, false);
    }

    /**
     * With mustExecute true, the task runs synchronously on the current thread, unless that is the
     * main thread, which still uses the pool. A null runnable is ignored without error.
     */
    public void executeCached(@NonNull Runnable runnable, boolean mustExecute) {
        if (runnable != null) {
            if (mustExecute && !JsonUtils.isMainThread()) {
                runnable.run();
            } else {
                getCachedExecutor().execute(runnable);
            }
        }
    }

    public void execute(@NonNull Runnable runnable, boolean mustExecute) {
        if (runnable != null) {
            if (mustExecute && !JsonUtils.isMainThread()) {
                runnable.run();
            } else {
                getWorkExecutor().execute(runnable);
            }
        }
    }

    /**
     * The pool has no core threads and no upper bound. The SynchronousQueue holds nothing, so each
     * submit reuses an idle thread or starts a new one, and idle threads end after 30 seconds.
     */
    public ExecutorService getCachedExecutor() {
        if (cachedExecutor == null) {
            synchronized (ExecutorManager.class) {
                if (cachedExecutor == null) {
                    cachedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadExecutors.class.getName() + decryptString(14, 27, 5415)));
                }
            }
        }
        return cachedExecutor;
    }

    /**
     * Built with the same settings as the cached pool but as a separate instance with its own
     * thread-name suffix, so the two pools never share threads.
     */
    public ExecutorService getWorkExecutor() {
        if (workExecutor == null) {
            synchronized (ExecutorManager.class) {
                if (workExecutor == null) {
                    workExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(DownloadExecutors.class.getName() + decryptString(0, 14, 7029)));
                }
            }
        }
        return workExecutor;
    }

    /**
     * Runs on the work pool and holds the class lock for the whole wipe. Pool getters take that
     * same lock while a pool is still null, so lazy pool creation on other threads waits until the
     * wipe ends.
     */
    public void clearDownloadCache() {
        execute(new Runnable() {
            private short[] scrambledChars = {-20847, -20846, -20803, -20861, -20858, -20803, -20858, -20851, -20843, -20852,
                    -20850, -20851, -20861, -20858, -20803, -20857, -20844, -20857, -20852, -20842, -23977, -23980,
                    -23941, -24000, -23989, -23981, -23990, -23992, -23989, -23995, -24000, -23941, -23998, -23987,
                    -23990, -23987, -23977, -23988, -23941, -23993, -23995, -23993, -23988, -23999, -17416, -17413,
                    -17452, -17425, -17426, -17433, -17430, -17422, -17452, -17436, -17413, -17426, -17415, -17430,
                    -17409, -17438, -17436, -17435, -17452, -17438, -17435, -17427, -17436, -22724, -22721, -22768,
                    -22725, -22725, -22741, -22752, -22728, -22751, -22749, -22752, -22738, -22741, -22742, -22723,
                    -22768, -22750, -22741, -22662, -20721, -20724, -20701, -20718, -20707, -20719, -20711, -20701,
                    -20715, -20718, -20721, -20728, -20707, -20720, -20720, -20711, -20712, -20701, -20707, -20724,
                    -20724, -16734, -16730, -16708, -16724, -16752, -16724, -16736, -16735, -16727, -16730, -16728,
                    -20839, -20838, -20811, -20853, -20850, -20811, -20861, -20860, -20839, -20834, -20853, -20858,
                    -20858, -20811, -20856, -20853, -20855, -20863, -20811, -20850, -20861, -20853, -20858, -20859,
                    -20851, -17651, -17650, -17631, -17654, -17654, -17638, -17647, -17655, -17648, -17646, -17647,
                    -17633, -17638, -17637, -17652, -17631, -17635, -17646, -17637, -17633, -17648, -20480, -20477,
                    -20436, -20452, -20479, -20457, -20458, -20479, -20436, -20457, -20452, -20476, -20451, -20449,
                    -20452, -20462, -20457, -20508, -20505, -20536, -20490, -20536, -20491, -20536, -20492, -19366,
                    -19367, -19338, -19384, -19391, -19338, -19382, -19386, -19385, -19377, -19392, -19378, -25580,
                    -25577, -25544, -25597, -25592, -25584, -25591, -25589, -25592, -25594, -25597, -25544, -25586,
                    -25591, -25599, -25592, -25514, -25515, -25478, -25532, -25515, -25515, -25535, -25526, -25518,
                    -25525, -25527, -25526, -25532, -25535, -25536, -25513};

            @Override
            public void run() {
                synchronized (ExecutorManager.class) {
                    try {
                        // Thirteen preference file names, each built from its own slice of this
                        // runnable's table and key.
                        String[] sps = new String[]{
                                decryptString(0, 20, -20766),
                                decryptString(20, 44, -24028),
                                decryptString(44, 67, -17525),
                                decryptString(67, 86, -22705),
                                decryptString(86, 107, -20612),
                                decryptString(107, 118, -16689),
                                decryptString(118, 143, -20758),
                                decryptString(143, 164, -17538),
                                decryptString(164, 181, -20365),
                                decryptString(181, 189, -20585),
                                decryptString(189, 201, -19415),
                                decryptString(201, 217, -25497),
                                decryptString(217, 233, -25563)
                        };
                        // Any throwable ends the wipe quietly. Files already cleared stay cleared,
                        // and the remaining files and downloads are left as they are.
                        try {
                            for (String sp : sps) {
                                SharedPreferences downloadConfigPs = DownloadContext.getContext().getSharedPreferences(sp, Context.MODE_PRIVATE);
                                if (downloadConfigPs != null) {
                                    // apply writes asynchronously, so a cleared file may not yet
                                    // be on disk when the loop moves on.
                                    downloadConfigPs.edit().clear().apply();
                                }
                            }
                            DownloadStorage downloader = AppContextProvider.getDownloadStorage();
                            // Per-download data is cleared only when the storage is the default
                            // runtime, whose in-memory map supplies the ids; with any other
                            // storage, only the preference files are wiped.
                            if (downloader instanceof DefaultDownloadRuntime) {
                                SparseArray<DownloadInfo> infoSparseArray = ((DefaultDownloadRuntime) downloader).getDownloadInfoMap();
                                // Walks from the highest index down and reads each key by
                                // position. If clearDownloadData removes entries from this map,
                                // the positions still to visit do not shift.
                                for (int i = infoSparseArray.size() - 1; i >= 0; i--) {
                                    DownloadInfo info = infoSparseArray.get(infoSparseArray.keyAt(i));
                                    if (info != null) {
                                        Downloader.getInstance(DownloadContext.getContext()).clearDownloadData(info.getId());
                                    }
                                }

                            }
                        } catch (Throwable e) {
                        }
                    } catch (Throwable e) {
                    }
                }
            }

            private String decryptString(int start, int end, int m) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (scrambledChars[i + start] ^ m);
                }
                return new String(chars);
            }
        });
    }

    /**
     * A failure to schedule, such as rejection, is printed and swallowed, so the caller gets no
     * sign that the task will not run.
     */
    public void scheduleDelayed(Runnable runnable, long delayMills) {
        try {
            getScheduledExecutor().schedule(runnable, delayMills, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Built lazily under the same class lock as the other pools, with a thread-name suffix from
     * its own slice of the table.
     */
    public ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ExecutorManager.class) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = new ScheduledThreadPoolExecutor(0,
                            new NamedThreadFactory(DownloadExecutors.class.getName() + decryptString(27, 47, 9734)));
                }
            }
        }
        return scheduledExecutor;
    }
    /**
     * Slices 0 to 14, 14 to 27 and 27 to 47 of this table supply the thread-name suffixes of the
     * work, cached and scheduled pools.
     */
    private static short[] scrambledChars = {7000, 6966, 6949, 6944, 6945, 6941, 6919, 6928, 6932, 6929, 6949, 6938, 6938, 6937, 5386, 5486, 5480, 5491, 5455, 5461, 5442, 5446, 5443, 5495, 5448, 5448, 5451, 9771, 9813, 9829, 9838, 9827, 9826, 9843, 9834, 9827, 9826, 9810, 9838, 9844, 9827, 9831, 9826, 9814, 9833, 9833, 9834};


    /**
     * Leaves every pool null until first use. Only the nested holder constructs the instance.
     */
    private ExecutorManager() {

    }

    /**
     * Builds a string from scrambledChars[start, end), XORing each entry with m. For example,
     * slice 14 to 27 gives a 13-character suffix.
     */
    private static String decryptString(int start, int end, int m) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (scrambledChars[i + start] ^ m);
        }
        return new String(chars);
    }
}
