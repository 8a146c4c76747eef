/*
 * Sets up the plugin download runtime once and wires a post-load check into it. init builds the
 * configuration, initializes DownloadRuntime and registers a callback. When a task carries a
 * non-empty message, the callback compares it with the file's computed digest, then forwards the
 * task to the update listener and reports the elapsed time. The listener is read from the runtime
 * on every load, so addUpdateListener takes effect whether it is called before or after init.
 * installPlugin wraps a download request in a load task, attaches the caller's callback and
 * submits it to the runtime.
 */
package com.kwai.sodler.kwai;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kwai.sodler.lib.DownloadRuntime;
import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.PluginLoadTask;
import com.kwai.sodler.lib.archive.FileUtils;
import com.kwai.sodler.lib.model.DownloadRequest;
import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginProcessor;
import com.kwai.sodler.lib.kwai.PluginTask;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 插件初始化工具
 */
public class PluginBootstrap {
    // 用于判断初始化是否完成（防重）
    public static boolean initialized;
    /**
     * Table read only by the outer decodeString, for the configuration name.
     */
    private static short[] encodedChars = {6299,6279,6284,6276,6285,6298};

    /**
     * Returns table entries a (inclusive) to b (exclusive), each XORed with c, as a string of
     * length b - a.
     */
    private static String decodeString(int a, int b, int c) {
        char[] tmp = new char[b - a];
        for (int i = 0; i < b - a; i++) {
            tmp[i] = (char) (encodedChars[a + i] ^ c);
        }
        return new String(tmp);
    }

    /**
     * 初始化插件框架，只执行一次
     *
     * @param context Context
     */
    public synchronized static void init(final Context context) {
        // 防重
        if (initialized) {
            // Because init is synchronized and the flag is only set after setup finishes,
            // concurrent callers cannot both run the setup; later calls return here.
            return;
        }

        // 设置 Plugin 配置
        PluginConfig pluginConfig = new PluginConfig.Builder()
                .setName(decodeString(0,6,6376))
                .setMaxCount(3)
                .setFlag(false)
                .build();

        // 初始化
        DownloadRuntime.getInstance().init(context, pluginConfig);
        // 注册插件加载回调，加载后校验文件 MD5
        DownloadRuntime.getInstance().getProcessor().setCallback(new PluginProcessor.Callback2() {
            // The anonymous callback has its own table and decodeString, which hide the outer
            // static ones inside this class.
            private short[] encodedChars = {2484,2484,2484,2484,2484,2484,2484,2484,2484,2484,2484,2484,2484,2484,2554,2557,2536,2555,2557,2473,2541,2534,2558,2535,2533,2534,2536,2541,2483,1698,1694,1685,1693,1684,1667,1759,1689,1684,1693,1665,1684,1667,440,439,434,443,510,435,442,491,510,432,433,426,510,443,431,427,447,434,2634,2646,2653,2645,2652,2635,2662,2653,2646,2638,2647,2645,2646,2648,2653};

            private String decodeString(int a, int b, int c) {
                char[] tmp = new char[b - a];
                for (int i = 0; i < b - a; i++) {
                    tmp[i] = (char) (encodedChars[a + i] ^ c);
                }
                return new String(tmp);
            }

            @Override
            public void onLoaded(@NonNull PluginTask task, File file) throws PluginError.UpdateError {
                // The timing covers digest verification and the listener call, and is reported
                // only if both succeed.
                long start = System.currentTimeMillis();
                Log.d(decodeString(29,42,1777),decodeString(0,29,2441) + task);
                InputStream fis = null;
                OutputStream fos = null;
                try {
                    // An empty message disables verification, so the file is accepted without a
                    // digest check; otherwise the message is the expected digest.
                    if (!TextUtils.isEmpty(task.getMessage())) {
                        String md5Hex = FileUtils.computeFileDigest(file);
                        // The computed digest must equal the message exactly, including case, or
                        // loading fails with code -4.
                        if (!TextUtils.equals(md5Hex, task.getMessage())) {
                            throw new PluginError.UpdateError(decodeString(42,60,478), -4);
                        }
                    }

                } catch (Throwable e) {
                    // Every failure, including the mismatch error thrown just above, is rewrapped
                    // as a new UpdateError with code -4 that keeps only the original message.
                    throw new PluginError.UpdateError(e.getMessage(), -4);
                } finally {
                    FileUtils.closeQuietly(fis);
                    FileUtils.closeQuietly(fos);
                }
                // The listener is looked up on each load and is called only after verification has
                // passed.
                PluginProcessor.Callback2 callback = DownloadRuntime.getInstance().getUpdateListener();
                if (callback != null) {
                    callback.onLoaded(task, file);
                }
                long cost = System.currentTimeMillis() - start;
                DownloadRuntime.Monitor monitor = DownloadRuntime.getInstance().getMonitor();
                if (monitor != null) {
                    // The cost is in milliseconds, sent as a decimal string.
                    monitor.report(decodeString(60,75,2617),String.valueOf(cost));
                }
            }
        });

        // Set last, so an exception thrown during setup leaves the flag false and a later call
        // retries the setup.
        initialized = true;
    }

    /**
     * 设置插件更新回调
     *
     * @param callback PluginProcessor.Callback2
     */
    public static void addUpdateListener(PluginProcessor.Callback2 callback) {
        // Stored in the runtime and read by the load callback each time a plugin finishes loading.
        DownloadRuntime.getInstance().setUpdateListener(callback);
    }

    /**
     * 安装指定插件
     *
     * @param pluginName      插件名
     * @param downloadRequest 插件下载请求
     * @param callback        插件回调
     */
    public static void installPlugin(String pluginName, DownloadRequest downloadRequest, PluginCallback callback) {
        // 新建一个任务
        PluginTask<PluginFileLoader> pluginTask = new PluginLoadTask(downloadRequest, pluginName);
        // The callback is set before the task is submitted, so it is already in place when the
        // runtime runs the task; 16 is passed through to submit as given.
        pluginTask.setCallback(callback);
        // 将插件添加至任务队列
        DownloadRuntime.getInstance().submit(pluginTask, 16);
    }
}
