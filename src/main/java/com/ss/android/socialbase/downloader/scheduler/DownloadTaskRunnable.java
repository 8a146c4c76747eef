package com.ss.android.socialbase.downloader.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.InsufficientSpaceException;
import com.ss.android.socialbase.downloader.handler.ProgressHandler;
import com.ss.android.socialbase.downloader.impls.NetworkRetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.MonitorReporter;
import com.ss.android.socialbase.downloader.network.DefaultConnection;
import com.ss.android.socialbase.downloader.util.NetworkUtils;
import com.ss.android.socialbase.downloader.writer.AbortException;
import com.ss.android.socialbase.downloader.writer.ChunkBuffer;
import com.ss.android.socialbase.downloader.writer.ChunkTask;
import com.ss.android.socialbase.downloader.writer.ChunkWriter;
import com.ss.android.socialbase.downloader.writer.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs one download: learns the file's length, splits it into chunks (or takes the chunks the
 * storage kept from an earlier run), reads each chunk's missing bytes with a ranged request on
 * the engine's thread executor, and has ChunkWriter write them and keep the progress. Pause
 * and cancel close the requests; a failure goes to NetworkRetryScheduler.
 */
public class DownloadTaskRunnable implements Runnable, ProgressHandler {
    /** A chunk holds at least this many bytes, and a download has at most MAX_CHUNKS. */
    private static final long MIN_CHUNK_BYTES = 256 * 1024;
    private static final int MAX_CHUNKS = 4;

    private final DownloadTask task;
    private final DownloadInfo info;
    private final List<DefaultConnection> connections = new ArrayList<>();
    private final AtomicLong connectionBytes = new AtomicLong();
    private volatile boolean active;
    private boolean started;
    private volatile boolean paused;
    private volatile boolean cancelled;
    private volatile ChunkWriter writer;
    private volatile ScreenUtil source;
    private volatile Future future;
    private boolean progressed;
    private long lastProgressTime;

    public DownloadTaskRunnable(DownloadTask task) {
        this.task = task;
        this.info = task.getDownloadInfo();
    }

    public int getDownloadId() {
        return info.getId();
    }

    public DownloadTask getDownloadTask() {
        return task;
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Marks the download queued.
     */
    public void start() {
        active = true;
        info.setStatus(DownloadStatus.PENDING);
        AppContextProvider.getDownloadStorage().updateDownloadInfo(info);
        notifyListeners(null, DownloadStatus.PENDING);
    }

    public void pause() {
        if (stop(false)) {
            finish(DownloadStatus.PAUSED, null);
        }
    }

    public void cancel() {
        if (stop(true)) {
            discard(info);
            finish(DownloadStatus.CANCELED, null);
        }
    }

    /**
     * Counts the bytes read off the connections, for the download's speed.
     */
    public void updateConnectionBytes(long bytes) {
        connectionBytes.addAndGet(bytes);
    }

    @Override
    public boolean onProgress(int bytes) {
        info.setCurBytes(info.getCurBytes() + bytes);
        long now = System.currentTimeMillis();
        if (!progressed || now - lastProgressTime >= info.getMinProgressTimeMsInterval()) {
            lastProgressTime = now;
            info.setStatus(DownloadStatus.RUNNING);
            notifyListeners(null, DownloadStatus.RUNNING);
        }
        if (progressed) {
            return false;
        }
        progressed = true;
        return true;
    }

    /**
     * Throws the download's bytes and chunks away and marks it cancelled.
     */
    public static void discard(DownloadInfo info) {
        new File(info.getSavePath(), info.getName()).delete();
        info.setCurBytes(0);
        info.setTotalBytes(0);
        info.setStatus(DownloadStatus.CANCELED);
        DownloadStorage storage = AppContextProvider.getDownloadStorage();
        storage.updateSegments(info.getId(), new HashMap<>());
        storage.updateDownloadInfo(info);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        long begin = System.nanoTime();
        info.setFailedException(null);
        info.setStatus(DownloadStatus.PREPARE);
        MonitorReporter.reportStatus(task, null, DownloadStatus.PREPARE);
        notifyListeners(null, DownloadStatus.PREPARE);
        List<DownloadChunk> chunks = new ArrayList<>();
        BaseException failure = null;
        try {
            File file = new File(info.getSavePath(), info.getName());
            chunks = prepareChunks(file);
            long required = info.getTotalBytes() - info.getCurBytes();
            long available = NetworkUtils.getAvailableSpaceBytes(info.getSavePath());
            if (available < required) {
                throw new InsufficientSpaceException(available, required);
            }
            List<DownloadChunk> unread = new ArrayList<>();
            for (DownloadChunk chunk : chunks) {
                if (!chunk.isComplete()) {
                    unread.add(chunk);
                }
            }
            ScreenUtil source = new ScreenUtil(unread.size());
            ChunkWriter writer = new ChunkWriter(info, this, source);
            this.source = source;
            this.writer = writer;
            // Stopped while the chunks were prepared.
            if (paused || cancelled) {
                source.close(null);
            }
            for (DownloadChunk chunk : unread) {
                AppContextProvider.getThreadExecutor().execute(() -> read(chunk, file, source, writer));
            }
            writer.download(source);
        } catch (Throwable thrown) {
            failure = failureOf(thrown);
        }
        ScreenUtil source = this.source;
        if (failure instanceof AbortException) {
            // The source closed: every chunk was read, or a read failed, or the run was stopped.
            failure = source.getError();
        }
        long written = 0;
        boolean complete = true;
        for (DownloadChunk chunk : chunks) {
            written += chunk.getCurrentOffset() - chunk.getStartOffset();
            complete &= chunk.isComplete() || chunk.getEndOffset() < 0;
        }
        info.setCurBytes(written);
        if (cancelled) {
            discard(info);
            finish(DownloadStatus.CANCELED, null);
        } else if (paused) {
            finish(DownloadStatus.PAUSED, null);
        } else if (failure == null && complete && !chunks.isEmpty()) {
            if (info.getTotalBytes() <= 0) {
                info.setTotalBytes(written);
            }
            info.setDownloadSpeed(connectionBytes.get() * 1e9 / Math.max(1, System.nanoTime() - begin));
            finish(DownloadStatus.SUCCEEDED, null);
        } else {
            finish(DownloadStatus.FAILED, failure != null ? failure
                    : new BaseException(NetworkUtils.ERROR_IO, "the file ended before all its bytes came"));
        }
    }

    /**
     * The download's chunks with their progress: those the storage kept while the file is there,
     * else new ones after asking the server for the file's length.
     */
    private List<DownloadChunk> prepareChunks(File file) throws BaseException, IOException {
        DownloadStorage storage = AppContextProvider.getDownloadStorage();
        List<DownloadChunk> chunks = new ArrayList<>(storage.getSegmentMap(info.getId()).values());
        if (chunks.isEmpty() || !file.exists()) {
            long length;
            boolean ranges;
            DefaultConnection head = open("HEAD", null);
            try {
                int code = head.getResponseCode();
                info.setHttpStatusCode(code);
                if (code < 200 || code >= 300) {
                    throw new BaseException(NetworkUtils.ERROR_HTTP_STATUS, "HTTP " + code + " for " + info.getUrl());
                }
                String contentLength = head.getHeader("Content-Length");
                length = contentLength == null ? -1 : Long.parseLong(contentLength.trim());
                ranges = "bytes".equalsIgnoreCase(head.getHeader("Accept-Ranges"));
            } finally {
                close(head);
            }
            info.setTotalBytes(Math.max(length, 0));
            int count = !ranges || length <= 0 ? 1 : (int) Math.max(1, Math.min(MAX_CHUNKS, length / MIN_CHUNK_BYTES));
            long size = length / count;
            chunks.clear();
            for (int i = 0; i < count; i++) {
                long end = i == count - 1 ? length - 1 : (i + 1) * size - 1;
                chunks.add(new DownloadChunk(info.getId(), i * size, end));
            }
            file.getParentFile().mkdirs();
            file.delete();
            Map<Long, DownloadChunk> kept = new HashMap<>();
            for (DownloadChunk chunk : chunks) {
                kept.put(chunk.getStartOffset(), chunk);
            }
            storage.updateSegments(info.getId(), kept);
        }
        chunks.sort(Comparator.comparingLong(DownloadChunk::getStartOffset));
        long written = 0;
        for (DownloadChunk chunk : chunks) {
            written += chunk.getCurrentOffset() - chunk.getStartOffset();
        }
        info.setCurBytes(written);
        info.setChunkCount(chunks.size());
        return chunks;
    }

    /**
     * Reads a chunk's missing bytes into the source's buffers, for ChunkWriter to write.
     */
    private void read(DownloadChunk chunk, File file, ScreenUtil source, ChunkWriter writer) {
        DefaultConnection connection = null;
        try {
            if (source.isClosed()) {
                return;
            }
            long end = chunk.getEndOffset();
            connection = open("GET", "bytes=" + chunk.getCurrentOffset() + "-" + (end >= 0 ? String.valueOf(end) : ""));
            int code = connection.getResponseCode();
            info.setHttpStatusCode(code);
            boolean whole = code == 200 && chunk.getCurrentOffset() == 0 && info.getChunkCount() == 1;
            if (code != 206 && !whole) {
                throw new BaseException(NetworkUtils.ERROR_HTTP_STATUS,
                        "HTTP " + code + " for bytes from " + chunk.getCurrentOffset());
            }
            ChunkTask target = new ChunkTask(chunk, file);
            writer.addTask(target);
            InputStream in = connection.getInputStream();
            ChunkBuffer buffer;
            while ((buffer = source.obtain()) != null) {
                buffer.target = target;
                // Kept apart: once put, the writer may recycle the buffer for another reader.
                int size = buffer.size = in.read(buffer.data);
                source.put(buffer);
                if (size == -1) {
                    source.chunkRead();
                    return;
                }
                updateConnectionBytes(size);
            }
        } catch (Throwable thrown) {
            source.close(failureOf(thrown));
        } finally {
            close(connection);
        }
    }

    private DefaultConnection open(String method, String range) throws IOException {
        DefaultConnection connection = new DefaultConnection(info.getUrl(), method, range, info.getExtraHeaders());
        synchronized (connections) {
            connections.add(connection);
        }
        return connection;
    }

    private void close(DefaultConnection connection) {
        if (connection != null) {
            connection.close();
            synchronized (connections) {
                connections.remove(connection);
            }
        }
    }

    /**
     * Stops the run. True when it had not begun, so that nothing else ends it.
     */
    private boolean stop(boolean cancel) {
        synchronized (this) {
            if (cancel) {
                cancelled = true;
            } else {
                paused = true;
            }
            if (!started) {
                started = true;
                return true;
            }
        }
        ChunkWriter writer = this.writer;
        if (writer != null) {
            if (cancel) {
                writer.cancel();
            } else {
                writer.pause();
            }
        }
        ScreenUtil source = this.source;
        if (source != null) {
            source.close(null);
        }
        // A read blocked on a connection holds it until data or the read timeout comes, so the
        // connections are closed off this thread.
        synchronized (connections) {
            for (DefaultConnection connection : connections) {
                AppContextProvider.getThreadExecutor().execute(connection::close);
            }
        }
        return false;
    }

    private void finish(int status, BaseException failure) {
        info.setStatus(status);
        info.setFailedException(failure);
        AppContextProvider.getDownloadStorage().updateDownloadInfo(info);
        // Out of the dispatcher before it reads as inactive, so a start that follows is kept.
        AppContextProvider.getDownloadTaskHandler().dispatcher.removeTaskHolder(this);
        active = false;
        // A finished file is handled (renamed, handed on) before its status is reported.
        if (status == DownloadStatus.SUCCEEDED) {
            List<DownloadCompletedHandler> handlers = new ArrayList<>(task.getDownloadCompleteHandlers());
            if (AppContextProvider.getAppUtil() != null) {
                handlers.add(AppContextProvider.getAppUtil());
            }
            for (DownloadCompletedHandler handler : handlers) {
                try {
                    if (handler.shouldHandle(info)) {
                        handler.handle(info);
                    }
                } catch (Throwable thrown) {
                    thrown.printStackTrace();
                }
            }
        }
        MonitorReporter.reportStatus(task, failure, status);
        notifyListeners(failure, status);
        if (status == DownloadStatus.FAILED) {
            NetworkRetryScheduler.getInstance().onDownloadRequested(info);
        }
    }

    /**
     * Tells the task's listeners the status: its notification listener here, its main-thread
     * listener on the main thread.
     */
    private void notifyListeners(BaseException failure, int status) {
        IDownloadListener listener = task.getNotificationListener();
        if (listener != null) {
            try {
                listener.onStatusChanged(info, failure, status);
            } catch (Throwable thrown) {
                thrown.printStackTrace();
            }
        }
        IDownloadListener mainThreadListener = task.getMainThreadListener();
        if (mainThreadListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> mainThreadListener.onStatusChanged(info, failure, status));
        }
    }

    private static BaseException failureOf(Throwable thrown) {
        try {
            NetworkUtils.rethrowAsBaseException(thrown, "download failed: ");
        } catch (BaseException e) {
            return e;
        }
        return null;
    }
}
