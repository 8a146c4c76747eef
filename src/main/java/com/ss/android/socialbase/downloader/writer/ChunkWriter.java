/*
 * Writes downloaded buffers into their chunk tasks and saves download progress at intervals.
 * `download` takes buffers from the source one at a time, writes each into the `ChunkTask` it
 * targets, recycles the buffer, and reports progress once enough bytes have built up.
 * `syncIfNeeded` decides when to call `saveProgress`. `saveProgress` flushes and syncs pending
 * tasks under the lock on this object, merges their offsets into the stored segment map, ends
 * finished tasks, and then writes to storage. `addTask` and `addFinishedTask` use the same lock,
 * while `pause` and `cancel` only set volatile flags that the write loop checks after each buffer.
 */
package com.ss.android.socialbase.downloader.writer;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.OnlyWifiException;
import com.ss.android.socialbase.downloader.exception.PauseReserveOnWifiException;
import com.ss.android.socialbase.downloader.handler.ProgressHandler;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.MonitorReporter;
import com.ss.android.socialbase.downloader.network.NetworkMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.IOException;
import java.io.SyncFailedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 分块写入器 -
 * 管理下载数据块的写入：flush -> sync -> endWrite，并保存下载进度
 */
public class ChunkWriter {

    // 下载信息
    public final DownloadInfo downloadInfo;
    // 下载数据存储
    public final DownloadStorage downloadStorage;
    // 写入进度处理器
    public final ProgressHandler fileWriter;
    // 缓冲区回收器
    public final DownloadServiceHolder callback;
    // 决定自适应同步间隔的全局状态
    public final DownloadCallbackRegistry settings;

    // 待处理的写入块队列
    public final List<ChunkTask> pendingTasks = new LinkedList();
    // 已完成但未结束的写入块
    public final List<ChunkTask> finishedTasks = new ArrayList();

    // 请求写入循环检查暂停/取消状态
    public volatile boolean wakeRequested = false;
    // 暂停标志
    public volatile boolean paused = false;
    // 取消标志
    public volatile boolean cancelled = false;

    // 上次同步到数据库的累计下载字节数，通过 volatile 保证多线程可见
    public volatile long lastSavedBytes = 0L;
    // 上次保存进度的时间（uptimeMillis）
    public volatile long lastSyncTime = 0L;
    // 自适应同步开启时使用的同步间隔（不小于 500 毫秒，未开启时为 0）
    public final long syncIntervalMs;
    // 自适应同步开启时的另一档同步间隔（不小于 500 毫秒，未开启时为 0）
    public final long fallbackSyncIntervalMs;
    // 是否启用自适应同步的调度策略
    public final boolean adaptiveSync;

    // 下载任务对应的设置
    public final DownloadSettings taskConfig;
    // 是否统计读写与同步耗时
    public final boolean timingEnabled;
    // 本次下载中记录的异常
    public BaseException error;
    // 保存进度累计耗时（纳秒）
    public long syncNanos;

    /**
     * 构造方法
     *
     * @param downloadInfo 下载信息
     * @param fileWriter 写入进度处理器
     * @param callback 缓冲区回收器
     */
    public ChunkWriter(DownloadInfo downloadInfo, ProgressHandler fileWriter,
                       DownloadServiceHolder callback) {
        // All settings are read once here, so the intervals and switches stay fixed for the life
        // of this writer.
        this.downloadInfo = downloadInfo;
        // 获取全局单例存储
        this.downloadStorage = AppContextProvider.getDownloadStorage();
        this.fileWriter = fileWriter;
        this.callback = callback;
        this.settings = DownloadCallbackRegistry.getInstance();
        // 获取下载任务特定的独立设置
        this.taskConfig = DownloadSettings.obtain(downloadInfo.getId());
        // 开启自适应同步调度策略开关, 默认为 false
        this.adaptiveSync = taskConfig.optInt(decodeString(0,13,2577), 0) == 1;
        long configSyncInterval;
        long configFallbackInterval;
        if(adaptiveSync){
            // 默认值 5000
            configSyncInterval = taskConfig.optInt(decodeString(13,32,2294), 5000);
            // 默认值 1000
            configFallbackInterval = taskConfig.optInt(decodeString(32,51,9925), 1000);
            // Configured intervals are clamped from below, for example 300 becomes 500 while the
            // default 5000 stays 5000.
            this.syncIntervalMs = Math.max(configSyncInterval, 500L);
            this.fallbackSyncIntervalMs = Math.max(configFallbackInterval, 500L);
        }else {
            // These zeros are never read, because `syncIfNeeded` uses the intervals only when
            // `adaptiveSync` is true.
            this.syncIntervalMs = 0L;
            this.fallbackSyncIntervalMs = 0L;
        }

        // 耗时统计开关，默认为 0，不开启
        this.timingEnabled = taskConfig.getInt(decodeString(51,61,10068)) == 1;

    }

    /**
     * The first `sync` that throws ends the loop, so later tasks in the list are not synced on
     * that pass.
     */
    private void syncAll(List<ChunkTask> tasks) throws SyncFailedException {
        for (ChunkTask task : tasks) {
            task.sync();
        }
    }

    /**
     * 同步块 flush 信息到磁盘，然后同步元数据到数据库，再结束已完成的块
     * */
    private void saveProgress() throws IOException {
        // The order is flush, then sync, then merge offsets, then end finished tasks, then
        // persist; storage is written only when the sync step succeeded.
        boolean timing = timingEnabled;
        long syncStart = timing ? System.nanoTime() : 0;
        DownloadInfo info = downloadInfo;
        DownloadStorage db = downloadStorage;
        List<ChunkTask> pending = pendingTasks;
        List<ChunkTask> finished = finishedTasks;

        // The map is fetched outside the lock; a null result becomes an empty map so
        // `updateBlockInfo` can insert new entries into it.
        Map<Long, DownloadChunk> blockMap = db.getSegmentMap(info.getId());
        if (blockMap == null) {
            blockMap = new HashMap<>(4);
        }

        boolean synced = false;
        // Holding this lock keeps `addTask` and `addFinishedTask` from changing the lists while
        // they are iterated.
        synchronized (this) {
            flushAll(pending);
            // A sync failure is only printed, but it leaves `synced` false, so the database keeps
            // its older offsets. A flush failure above is not caught and leaves `saveProgress` at
            // once.
            try {
                syncAll(pending);
                synced = true;
            } catch (Throwable e) {
                 e.printStackTrace();
            }
            // 按分块汇总写入进度到 map
            updateBlockInfo(pending, blockMap);
            // 结束已完成的块
            if (finished.size() > 0) {
                // Offsets are merged before finished tasks are ended and removed, so each finished
                // chunk's final offsets still reach the map. After removal, later saves no longer
                // flush them.
                endAll(finished);
                // 从待处理队列中移除已结束的块
                pending.removeAll(finished);
                finished.clear();
            }
        }

        // Storage updates happen after the lock is released, so writers adding tasks are not
        // blocked by database work.
        if (synced) {
            info.updateRealDownloadTime(true);
            db.updateSegments(info.getId(), blockMap);
            db.updateDownloadInfo(info);
            // This becomes the baseline that the non-adaptive branch of `syncIfNeeded` subtracts
            // to count new bytes.
            lastSavedBytes = info.getCurBytes();
        }

        if (timing) {
            syncNanos += System.nanoTime() - syncStart;
        }
    }

    /**
     * 添加新的 ChunkTask 待处理
     *
     * @param task ChunkTask
     */
    public void addTask(ChunkTask task) {
        // The list is shared with the write loop and `saveProgress`, so it is only changed under
        // the same lock.
        synchronized (this) {
            pendingTasks.add(task);
        }
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // `paused` is written before `wakeRequested`, so a loop that sees `wakeRequested` set also
        // sees the flag that caused it.
        paused = true;
        wakeRequested = true;
    }

    /**
     * 执行下载：循环取出数据块写入，并按需保存进度
     *
     * @param source 下载数据源
     */
    public void download(ScreenUtil source) {
        // Any `Throwable`, checked or not, leaves through the outer catch unchanged.
        try {
            // This early return comes before the inner try, so no progress save, task ending or
            // event report takes place.
            if (paused || cancelled) {
                return;
            }
            NetworkMonitor.refresh();
            error = null;
            DownloadInfo info = downloadInfo;
            ProgressHandler writer = fileWriter;
            DownloadServiceHolder callback = this.callback;
            // The starting byte count is kept so that the finally block can report how many bytes
            // this run added.
            long startBytes = info.getCurBytes();
            long downloadStartNanos = System.nanoTime();
            boolean timing = timingEnabled;
            long readCpuNanos = 0L;
            long writeDiskNanos = 0L;
            int pendingWrites = 0;
            long lastFlushTime = 0L;
            // 收尾阶段使用的日志与异常信息，按退出方式选用
            String syncFailedMessage = decodeString(400,432,5120);
            String syncFailedTag = decodeString(432,450,5901);
            String finishFailedMessage = decodeString(450,470,9397);
            try {
                info.updateRealStartDownloadTime();
                long t = 0L;
                // The loop has no normal exit; it ends only by a return on pause or cancel, or by
                // an exception.
                while (true) {
                    if (timing) {
                        t = System.nanoTime();
                    }
                    ChunkBuffer buffer = source.take();
                    if (timing) {
                        readCpuNanos += System.nanoTime() - t;
                    }
                    int size = buffer.size;
                    // size 为 -1 表示该块的数据已全部写入
                    if (size == -1) {
                        addFinishedTask(buffer.target);
                        callback.recycle(buffer);
                        continue;
                    }
                    if (timing) {
                        t = System.nanoTime();
                    }
                    buffer.target.write(buffer);
                    if (timing) {
                        writeDiskNanos += System.nanoTime() - t;
                    }
                    // The buffer is recycled only after `write` has returned, so its contents are
                    // no longer needed when it goes back for reuse.
                    callback.recycle(buffer);
                    // 如果被暂停或取消，结束写入循环
                    if (wakeRequested) {
                        if (paused || cancelled) {
                            syncFailedMessage = decodeString(61,93,1086);
                            syncFailedTag = decodeString(93,111,320);
                            finishFailedMessage = decodeString(111,131,2136);
                            return;
                        }
                        wakeRequested = false;
                    }
                    pendingWrites += size;
                    // 累计写入的字节数达到 64KB 时处理进度
                    if (pendingWrites >= 65536) {
                        long now = SystemClock.uptimeMillis();
                        // 降低短时间内的调用频率
                        if (now - lastFlushTime > 100L) {
                            // The value returned by `onProgress` is passed on as
                            // `hasTriggeredOnce`, and in the non-adaptive branch it forces a save.
                            boolean hasTriggeredOnce = writer.onProgress(pendingWrites);
                            pendingWrites = 0;
                            syncIfNeeded(now, hasTriggeredOnce);
                            // The network check runs only in this throttled branch. The exceptions
                            // thrown here are handled by the catch clauses below.
                            if (!NetworkMonitor.wifiConnected) {
                                if (info.isOnlyWifi()) {
                                    throw new OnlyWifiException();
                                } else if (info.isDownloadFromReserveWifi()) {
                                    if (info.isPauseReserveOnWifi()) {
                                        // 预约 WiFi 下载且要求在非 WiFi 下暂停
                                        throw new PauseReserveOnWifiException();
                                    }
                                }
                            }
                            // The timestamp moves only when a report actually ran, so throttled
                            // bytes are reported on a later pass.
                            lastFlushTime = now;
                        }
                    }

                }
            } catch (AbortException e) {
                // An abort is recorded as the run's error and rethrown without logging.
                error = e;
                throw e;
            } catch (BaseException e) {
                // When this option is set and the run was paused or cancelled, the exception is
                // dropped and no error is recorded.
                if (taskConfig.optBoolean(decodeString(250,279,5627)) && (paused || cancelled)) {
                    syncFailedMessage = decodeString(279,311,9712);
                    syncFailedTag = decodeString(311,329,633);
                    finishFailedMessage = decodeString(329,349,2326);
                    return;
                }
                if (DownloadLogger.isDebugEnabled()) {
                    e.printStackTrace();
                }

                DownloadLogger.log(decodeString(349,367,3214), decodeString(367,400,7120) + e);
                error = e;
                throw e;
            } catch (Throwable e) {
                // Other throwables are ignored after a pause or cancel. Otherwise they are logged
                // and converted, and the `BaseException` that results is recorded and rethrown.
                if (paused || cancelled) {
                    syncFailedMessage = decodeString(180,212,6194);
                    syncFailedTag = decodeString(212,230,5707);
                    finishFailedMessage = decodeString(230,250,8364);
                    return;
                }
                if (DownloadLogger.isDebugEnabled()) {
                    e.printStackTrace();
                }

                DownloadLogger.log(decodeString(131,149,7482),
                        decodeString(149,168,6591) + e);
                try {
                    NetworkUtils.rethrowAsBaseException(e,
                            decodeString(168,180,669));
                } catch (BaseException be) {
                    error = be;
                    throw be;
                }
            } finally {
                // 处理余量
                if(pendingWrites >0){
                    try {
                        writer.onProgress(pendingWrites);
                    } catch (Throwable ignored) {
                        // ignored
                    }
                }
                Throwable te = null;
                // A cancelled run skips the save. A save failure is logged with the texts chosen
                // for this exit path and kept in `te`.
                if (!cancelled) {
                    try {
                        saveProgress();
                    } catch (Throwable e) {
                        te = e;
                        DownloadLogger.log(syncFailedTag, syncFailedMessage + e);
                    }
                }

                // Every task still pending is ended on each exit, whether or not the save
                // succeeded, and the list is emptied.
                synchronized (this) {
                    endAll(pendingTasks);
                    pendingTasks.clear();
                }

                long downloadBytes = info.getCurBytes() - startBytes;
                long durationNanos = System.nanoTime() - downloadStartNanos;
                MonitorReporter.reportDownloadEvent(this.taskConfig,info, info.getUrl(), null, paused, cancelled, error,
                        downloadBytes, durationNanos, timing, readCpuNanos, writeDiskNanos, syncNanos, null);

                // `syncOk` is true when the run already ended by pause, cancel or error. A save
                // failure is raised only when none of these holds, so it never replaces an earlier
                // error.
                boolean syncOk = (paused || cancelled || error != null);
                if (te != null && !syncOk) {
                    try {
                        NetworkUtils.rethrowAsBaseException(te, finishFailedMessage);
                    } catch (BaseException be) {
                        error = be;
                        throw be;
                    }
                }
            }
        } catch (Throwable thrown) {
            // The generic cast lets checked throwables pass through a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each task is ended in list order; a task that throws stops the rest.
     */
    private void endAll(List<ChunkTask> tasks) {
        for (ChunkTask task : tasks) {
            task.endWrite();
        }
    }

    /**
     * 检查是否需要保存进度
     *
     * @param now 当前时间
     * @param hasTriggeredOnce 是否要求立即保存
     */
    private void syncIfNeeded(long now, boolean hasTriggeredOnce) throws IOException {
        // `lastSyncTime` starts at 0, so the first check measures elapsed time from the uptime
        // clock's zero point.
        long elapsed = now - lastSyncTime;
        /**
         * 下面有两种处理策略在此生效，开关是 adaptiveSync ，默认由开关在 taskConfig 中控制
         */
        if(adaptiveSync){
            // 按全局状态选择同步间隔
            long currentInterval = settings.isAppBackground() ? syncIntervalMs : fallbackSyncIntervalMs;
            if (elapsed > currentInterval) {
                saveProgress();
                lastSyncTime = now;
            }
        }else {
            // 距离上次保存进度后新增的字节数
            long newBytes = downloadInfo.getCurBytes() - lastSavedBytes;
            // For example, 70000 new bytes after 600 ms triggers a save, but after 400 ms it does
            // not unless `hasTriggeredOnce` is true.
            if (hasTriggeredOnce || shouldSync(newBytes, elapsed)) {
                saveProgress();
                // The time is recorded only after `saveProgress` returns; if it throws, the
                // exception leaves the write loop.
                lastSyncTime = now;
            }
        }
    }

    /**
     * 将当前已完成的写入块加入待结束列表
     *
     * @param task  已完成的写入块任务
     */
    private void addFinishedTask(FinishedTask task) {
        // Each task passed here is cast to `ChunkTask` and queued under the lock; `saveProgress`
        // later ends it and removes it.
        synchronized (this) {
            finishedTasks.add((ChunkTask) task);
        }
    }

    /**
     * Tasks are flushed in order; the first failure propagates and leaves the later tasks
     * unflushed.
     */
    private void flushAll(List<ChunkTask> tasks) throws IOException {
        for (ChunkTask task : tasks) {
            task.flush();
        }
    }

    /**
     * Entries are keyed by start offset. A task with no stored entry gets a copy of its segment,
     * so the map does not share the live object. A stored entry gets the task's current and end
     * offsets. Two tasks with the same start offset write into one entry, and the later one wins.
     */
    private void updateBlockInfo(List<ChunkTask> tasks, Map<Long, DownloadChunk> blockMap) {
        for (ChunkTask task : tasks) {
            DownloadChunk segment = task.getSegment();
            DownloadChunk saved = blockMap.get(segment.getStartOffset());
            if (saved == null) {
                DownloadChunk copy = new DownloadChunk(segment);
                blockMap.put(segment.getStartOffset(), copy);
                continue;
            }
            saved.setCurrentOffset(segment.getCurrentOffset());
            saved.setEndOffset(segment.getEndOffset());
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // This works like `pause`, but the finally block in `download` skips the progress save
        // when `cancelled` is set.
        cancelled = true;
        wakeRequested = true;
    }

    /**
     * The result has `end - begin` characters, each taken from `encodedStrings[begin + i]` XORed
     * with the key; equal bounds give an empty string.
     */
    private static String decodeString(int begin, int end, int xorKey) {
        int length = end - begin;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedStrings[begin + i] ^ xorKey);
        }
        return new String(chars);
    }

    /**
     * 是否满足 sync 条件
     *
     * @param newBytes     新写入的字节数
     * @param elapsedMs    距离上次 sync 的时间
     */
    private boolean shouldSync(long newBytes, long elapsedMs) {
        // 增量超过 64KB 且距离上次 sync 超过 500ms
        return newBytes > 65536L && elapsedMs > 500L;
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is erased at runtime, so the original throwable is thrown unchanged; the
        // `RuntimeException` return type only lets callers write `throw`.
        throw (T) thrown;
    }

    /**
     * Each `decodeString` call passes a begin, end and key that select one run of these values; a
     * bound that crosses a run would mix characters from two strings.
     */
    private static short[] encodedStrings = {
            /* [0,13]  idx=0  , XOR=2577 */ 2658, 2664, 2687, 2674, 2638, 2658, 2661, 2659, 2672, 2661, 2676, 2678, 2664,
            /* [13,32]  idx=13 , XOR=2294 */ 2181, 2191, 2200, 2197, 2217, 2207, 2200, 2178, 2195, 2180, 2176, 2199, 2202, 2217, 2203, 2181, 2217, 2192, 2193,
            /* [32,51]  idx=32 , XOR=9925 */ 9910, 9916, 9899, 9894, 9882, 9900, 9899, 9905, 9888, 9911, 9907, 9892, 9897, 9882, 9896, 9910, 9882, 9895, 9890,
            /* [51,61]  idx=51 , XOR=10068 */ 10041, 10043, 10042, 10045, 10016, 10043, 10022, 9995, 10022, 10019,
            /* [61,93]  idx=61 , XOR=1086 */ 1106, 1105, 1105, 1102, 1151, 1104, 1114, 1129, 1100, 1111, 1098, 1115, 1028, 1054, 1112, 1111, 1104, 1119, 1106, 1106, 1095, 1054, 1101, 1095, 1104, 1117, 1042, 1054, 1115, 1054, 1027, 1054,
            /* [93,111]  idx=93 , XOR=320 */ 269, 309, 300, 308, 297, 275, 293, 295, 301, 293, 302, 308, 279, 306, 297, 308, 293, 306,
            /* [111,131]  idx=111 , XOR=2136 */ 2100, 2103, 2103, 2088, 2073, 2102, 2108, 2063, 2090, 2097, 2092, 2109, 2055, 2110, 2097, 2102, 2105, 2100, 2100, 2081,
            /* [131,149]  idx=131 , XOR=7482 */ 7543, 7503, 7510, 7502, 7507, 7529, 7519, 7517, 7511, 7519, 7508, 7502, 7533, 7496, 7507, 7502, 7519, 7496,
            /* [149,168]  idx=149 , XOR=6591 */ 6611, 6608, 6608, 6607, 6654, 6609, 6619, 6632, 6605, 6614, 6603, 6618, 6533, 6559, 6559, 6618, 6559, 6530, 6559,
            /* [168,180]  idx=168 , XOR=669 */ 753, 754, 754, 749, 732, 755, 761, 714, 751, 756, 745, 760,
            /* [180,212]  idx=180 , XOR=6194 */ 6238, 6237, 6237, 6210, 6259, 6236, 6230, 6245, 6208, 6235, 6214, 6231, 6152, 6162, 6228, 6235, 6236, 6227, 6238, 6238, 6219, 6162, 6209, 6219, 6236, 6225, 6174, 6162, 6231, 6162, 6159, 6162,
            /* [212,230]  idx=212 , XOR=5707 */ 5638, 5694, 5671, 5695, 5666, 5656, 5678, 5676, 5670, 5678, 5669, 5695, 5660, 5689, 5666, 5695, 5678, 5689,
            /* [230,250]  idx=230 , XOR=8364 */ 8384, 8387, 8387, 8412, 8429, 8386, 8392, 8443, 8414, 8389, 8408, 8393, 8435, 8394, 8389, 8386, 8397, 8384, 8384, 8405,
            /* [250,279]  idx=250 , XOR=5627 */ 5522, 5532, 5525, 5524, 5513, 5534, 5540, 5529, 5530, 5512, 5534, 5540, 5534, 5507, 5540, 5524, 5525, 5540, 5512, 5519, 5524, 5515, 5540, 5512, 5519, 5530, 5519, 5518, 5512,
            /* [279,311]  idx=279 , XOR=9712 */ 9628, 9631, 9631, 9600, 9649, 9630, 9620, 9639, 9602, 9625, 9604, 9621, 9674, 9680, 9622, 9625, 9630, 9617, 9628, 9628, 9609, 9680, 9603, 9609, 9630, 9619, 9692, 9680, 9621, 9680, 9677, 9680,
            /* [311,329]  idx=311 , XOR=633 */ 564, 524, 533, 525, 528, 554, 540, 542, 532, 540, 535, 525, 558, 523, 528, 525, 540, 523,
            /* [329,349]  idx=329 , XOR=2326 */ 2426, 2425, 2425, 2406, 2391, 2424, 2418, 2369, 2404, 2431, 2402, 2419, 2377, 2416, 2431, 2424, 2423, 2426, 2426, 2415,
            /* [349,367]  idx=349 , XOR=3214 */ 3267, 3323, 3298, 3322, 3303, 3293, 3307, 3305, 3299, 3307, 3296, 3322, 3289, 3324, 3303, 3322, 3307, 3324,
            /* [367,400]  idx=367 , XOR=7120 */ 7100, 7103, 7103, 7072, 7057, 7102, 7092, 7047, 7074, 7097, 7076, 7093, 7146, 7152, 7152, 7058, 7089, 7075, 7093, 7061, 7080, 7091, 7093, 7072, 7076, 7097, 7103, 7102, 7152, 7093, 7152, 7149, 7152,
            /* [400,432]  idx=400 , XOR=5120 */ 5228, 5231, 5231, 5232, 5185, 5230, 5220, 5207, 5234, 5225, 5236, 5221, 5178, 5152, 5222, 5225, 5230, 5217, 5228, 5228, 5241, 5152, 5235, 5241, 5230, 5219, 5164, 5152, 5221, 5152, 5181, 5152,
            /* [432,450]  idx=432 , XOR=5901 */ 5952, 6008, 5985, 6009, 5988, 5982, 5992, 5994, 5984, 5992, 5987, 6009, 5978, 6015, 5988, 6009, 5992, 6015,
            /* [450,470]  idx=450 , XOR=9397 */ 9433, 9434, 9434, 9413, 9460, 9435, 9425, 9442, 9415, 9436, 9409, 9424, 9450, 9427, 9436, 9435, 9428, 9433, 9433, 9420
    };
}
