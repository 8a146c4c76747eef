/*
 * Starts plugin downloads from download descriptors and skips versions that are already installed.
 * It applies version-compatibility ranges to the plugin before fetching. It either installs from
 * the download directory or passes the request to PluginFetcher, and reports outcomes through an
 * optional listener. A lazily created singleton owns a main-thread Handler, thread-safe lists and
 * a timestamp map. One static single-thread executor runs the worker, and a 30-minute timeout task
 * can be re-armed on the main looper.
 */
package com.bytedance.pangle.download;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.pangle.PangleCore;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.helper.PluginDirHelper;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.pangle.plugin.PluginManager;
import com.bytedance.pangle.plugin.PluginProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginDownloadManager {

    /**
     * Static and single-threaded, so every task submitted by startWorker runs one at a time, in
     * submission order, across all instances.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile long lastCheckTime;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    public static volatile PluginDownloadManager instance;
    public Handler mainHandler;

    public PluginDownloadManager() {
        pendingList = new CopyOnWriteArrayList<>();
        downloadingList = new CopyOnWriteArrayList<>();
        timestamps = new ConcurrentHashMap<>();
        retryList = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        delayedTask = null;
        hasStarted = false;
    }

    // Public method to provide access to the singleton instance
    public static PluginDownloadManager getInstance() {
        // The first null check avoids locking once the instance exists. The second check inside
        // the lock stops two racing threads from each creating a manager.
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write lists and a concurrent map let the worker thread and the main thread read and
     * modify these collections without external locking, and iteration never throws
     * ConcurrentModificationException.
     */
    public List<PluginDownloadBean> pendingList;
    public List<PluginDownloadBean> downloadingList;
    public Map<String, Long> timestamps;
    public List<PluginDownloadBean> retryList;
    public Runnable delayedTask = null;
    public boolean hasStarted = false;

    /**
     * Logs, then queues a PendingPluginTask bound to this manager on the shared executor, so the
     * call returns without waiting for the task.
     */
    public final void startWorker() {
        ZeusLogger.d(decodeString(87, 100, 483), decodeString(100, 123, 3938));

        executor.execute(new PendingPluginTask(this));

    }

    /**
     * Returns true only if all three checks pass: a plugin record exists, it reports this exact
     * version installed, and that version's directory is on disk. A missing directory gives false,
     * so the download goes ahead.
     */
    public static boolean isAlreadyInstalled(PluginDownloadBean bean) {
        Plugin plugin = Zeus.getPlugin(bean.mPackageName);
        if (plugin != null && plugin.isVersionInstalled(bean.mVersionCode)
                && PluginDirHelper.isPackageVersionDirExists(bean.mPackageName, bean.mVersionCode)) {
            String msg = decodeString(16, 53, 8193) + bean.mPackageName + decodeString(53, 74, 4615) + bean.mVersionCode;

            // 已安装则输出日志
            ZeusLogger.e(decodeString(74, 87, 3916), msg);
            return true;
        }
        return false;
    }

    public static Handler getHandler(PluginDownloadManager manager) {
        return manager.mainHandler;
    }

    /**
     * 下载pending插件.
     *
     * @param pendingList 插件下载信息列表
     */
    public static void downloadPending(List<PluginDownloadBean> pendingList) {
        for (PluginDownloadBean bean : pendingList) {
            // Only beans with download type 0 are fetched here, and they are fetched without a
            // listener, so their results are not reported.
            if (bean.mDownloadType == 0) {
                download(bean, null);
            }
        }

    }

    /**
     * 执行插件下载逻辑.
     *
     * @param bean 插件下载信息对象
     * @param pluginDownloadListener 事件回调，可为 null
     */
    public static void download(PluginDownloadBean bean, ZeusPluginListener pluginDownloadListener) {
        // Steps run in a fixed order: installed check, compat ranges, local-provider shortcut,
        // then network fetch. Any exception is turned into event 13 carrying the exception
        // message, the same event code used for the already-installed case.
        try {
            Plugin plugin = Zeus.getPlugin(bean.mPackageName);
            if (isAlreadyInstalled(bean)) {
                if (pluginDownloadListener != null) {
                    String msg = decodeString(0, 16, 1986);
                    pluginDownloadListener.onEvent(13, msg);
                }
                return;
            }

            // Compat ranges are written before the provider check, so they are updated even when
            // the local-plugin path returns early.
            if (null != plugin) {
                plugin.setHostCompatVersion(bean.mVersionCode, bean.mClientVersionMin, bean.mClientVersionMax);
                plugin.setApiCompatVersion(bean.mVersionCode, bean.mApiVersionMin, bean.mApiVersionMax);
            }
            PluginProvider pluginProvider = PangleCore.getInstance().config.getPluginProvider();

            // In local-plugin mode the bean's URL, MD5 and backup URLs are ignored, and whatever
            // is in the download directory is installed.
            if (null != pluginProvider && pluginProvider.useLocalPlugin()) {
                PluginManager.getInstance().installFromDownloadDir();
                return;
            }

            PluginFetcher.getInstance().download(bean.mUrl, bean.mPackageName, bean.mVersionCode, bean.mMd5, bean.isWifiOnly, bean.mBackupUrlList, bean.mDownloadType, pluginDownloadListener);
        } catch (Exception e) {
            if (pluginDownloadListener != null) {
                pluginDownloadListener.onEvent(13, e.getMessage());
            }
        }
    }

    public static void uninstall(PluginDownloadBean bean) {
        // Removes the plugin by package name alone. The bean's version code plays no part.
        Zeus.unInstallPlugin(bean.mPackageName);
    }

    public final boolean shouldRetry(String pluginKey) {
        try {
            Plugin plugin = Zeus.getPlugin(pluginKey);
            if (plugin != null && !plugin.isLoaded()) {
                Long timestamp = timestamps.get(pluginKey);
                if (timestamp != null) {
                    // Values are read but not compared; the result is always false
                    System.currentTimeMillis();
                    timestamp.longValue();
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    public static void scheduleTimeout(PluginDownloadManager manager) {
        // Cancels the previous timeout first, so at most one TimeoutTask posted here is pending
        // and each call restarts the countdown.
        if (manager.delayedTask != null) {
            manager.mainHandler.removeCallbacks(manager.delayedTask);
        }

        manager.delayedTask = new TimeoutTask(manager);
        // 60 * 30 * 1000 = 1,800,000 ms, which is 30 minutes.
        manager.mainHandler.postDelayed(manager.delayedTask, 60 * 30 * 1000);
    }


    private static short[] encryptedChars = {0x7A3, 0x7AE, 0x7B0, 0x7A7, 0x7A3, 0x7A6, 0x7BB, 0x7E2, 0x7A6, 0x7AD, 0x7B5, 0x7AC, 0x7AE, 0x7AD, 0x7A3, 0x7A6, 0x2068, 0x206F, 0x2075, 0x2064, 0x2073, 0x2062, 0x2064, 0x2071, 0x2075, 0x2051, 0x206D, 0x2074, 0x2066, 0x2068, 0x206F, 0x2045, 0x206E, 0x2076, 0x206F, 0x206D, 0x206E, 0x2060, 0x2065, 0x202D, 0x2021, 0x2071, 0x2060, 0x2062, 0x206A, 0x2060, 0x2066, 0x2064, 0x204F, 0x2060, 0x206C, 0x2064, 0x203B, 0x1227, 0x1263, 0x1268, 0x1270, 0x1269, 0x126B, 0x1268, 0x1266, 0x1263, 0x1251, 0x1262, 0x1275, 0x1274, 0x126E, 0x1268, 0x1269, 0x1244, 0x1268, 0x1263, 0x1262, 0x123D, 0x0F16, 0x0F29, 0x0F39, 0x0F3F, 0x0F63, 0x0F28, 0x0F23, 0x0F3B, 0x0F22, 0x0F20, 0x0F23, 0x0F2D, 0x0F28, 0x01B9, 0x0186, 0x0196, 0x0190, 0x01CC, 0x0187, 0x018C, 0x0194, 0x018D, 0x018F, 0x018C, 0x0182, 0x0187, 0x0F03, 0x0F11, 0x0F1B, 0x0F0C, 0x0F01, 0x0F24, 0x0F07, 0x0F16, 0x0F01, 0x0F0A, 0x0F32, 0x0F0E, 0x0F17, 0x0F05, 0x0F0B, 0x0F0C, 0x0F11, 0x0F42, 0x0F11, 0x0F16, 0x0F03, 0x0F10, 0x0F16};
    /**
     * XORs the table slice from index i up to, but not including, i2 with key i3. For example,
     * (87, 100, 483) builds 13 chars, each encryptedChars[87 + k] ^ 483. If i2 < i the array size
     * is negative and Java throws NegativeArraySizeException. If i2 exceeds the table length, an
     * index exception is thrown.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encryptedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }



}
