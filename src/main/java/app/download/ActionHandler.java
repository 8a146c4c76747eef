package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.download.model.DownloadError;
import app.download.model.DownloadTask2;
import app.download.model.PlaylistGroup;
import app.download.model.PlaylistTrack;
import app.download.task.DownloadTaskUtils;
import app.download.util.PlaylistHelper;
import jaygoo.library.m3u8downloader.service.VideoService;

/**
 * The download engine for one m3u8 address. start reads the playlist, keeps it as JSON in the
 * address's folder (PlaylistHelper.getCachePath), fetches the segments there a few at a time
 * (segments already on disk are kept, so a paused download goes on where it stopped), records
 * the progress in the download records, and when every segment is in hands the folder to
 * VideoService, which decrypts and merges it into one file. A finished
 * run tells its removal listener; a failed one stays, with its error, until it is started again.
 * stop ends the run after the segments being fetched; it reports nothing.
 */
public class ActionHandler {
    /** The playlist as JSON, which PlaylistHelper.concatSegments merges from (FileReaderUtils). */
    public static final String PLAYLIST_FILE = "playlist.json";
    /** The merged file's name, without the extension that the merge gives it. */
    public static final String OUTPUT_NAME = "video";
    /** Segments fetched at once. */
    public static int THREADS = 3;

    private volatile Run run;
    private volatile DownloadCallback callback;
    private volatile DownloadQueue.TaskRemovalListener removalListener;
    private volatile Throwable lastError;
    private DownloadTask2 task;
    private String url;
    private Request request;

    public void start(DownloadTask2 task, String url, DownloadCallback callback) {
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalArgumentException("no address to download");
        }
        stop();
        this.task = task;
        this.url = url;
        this.callback = callback;
        this.lastError = null;
        this.request = new Request(url);
        Run next = new Run(task, url);
        run = next;
        Thread thread = new Thread(next, "m3u8-download");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        Run current = run;
        run = null;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isRunning() {
        Run current = run;
        return current != null && !current.ended;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setRemovalListener(DownloadQueue.TaskRemovalListener listener) {
        this.removalListener = listener;
    }

    public String getUrl() {
        return url;
    }

    public DownloadTask2 getTask() {
        return task;
    }

    /** Why the last run failed; null while it runs or after it finished well. */
    public Throwable getLastError() {
        return lastError;
    }

    public Request getRequest() {
        return request;
    }

    /** The folder the downloads are kept in. */
    public String getDirectory() {
        return DownloadConfig.getDefaultSavePath();
    }

    /** The merged file of an address. */
    public File getFile(String url) {
        return mergedFile(new File(PlaylistHelper.getCachePath(url)), OUTPUT_NAME);
    }

    /**
     * The file that the merge (PlaylistHelper.concatSegments) wrote in the folder under the name,
     * with the extension it gives; before the merge, the name alone.
     */
    public static File mergedFile(File folder, String name) {
        File[] merged = folder.listFiles((dir, file) -> file.startsWith(name + "."));
        return merged != null && merged.length > 0 ? merged[0] : new File(folder, name);
    }

    /** Deletes an address's folder with all it holds. */
    public boolean delete(String url) {
        return PlaylistHelper.deleteRecursive(new File(PlaylistHelper.getCachePath(url)));
    }

    /** What one start asked for: the address and the file it ends in. */
    public static class Request {
        private final String url;

        public Request(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public File getTarget() {
            return mergedFile(new File(PlaylistHelper.getCachePath(url)), OUTPUT_NAME);
        }
    }

    private final class Run implements Runnable {
        private final DownloadTask2 task;
        private final String url;
        private volatile boolean cancelled;
        volatile boolean ended;
        private volatile ExecutorService pool;
        private final AtomicLong bytes = new AtomicLong();
        private final AtomicInteger fetched = new AtomicInteger();
        private long startedAt;

        Run(DownloadTask2 task, String url) {
            this.task = task;
            this.url = url;
        }

        void cancel() {
            cancelled = true;
            if (task != null && task.getStatus() != 3) {
                task.setStatus(5);
            }
            ExecutorService current = pool;
            if (current != null) {
                current.shutdownNow();
            }
        }

        private DownloadCallback callback() {
            return run == this || run == null ? callback : null;
        }

        @Override
        public void run() {
            startedAt = System.currentTimeMillis();
            try {
                if (task != null) {
                    task.setStatus(1);
                }
                DownloadCallback cb = callback();
                if (cb != null) {
                    cb.onStart();
                }
                DownloadError playlist = PlaylistHelper.parsePlaylist(url, null);
                final int total = playlist.getTrackCount();
                if (total == 0) {
                    throw new IOException("no segments in the playlist at " + url);
                }
                File folder = new File(PlaylistHelper.getCachePath(url));
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot make the download folder " + folder);
                }
                writeText(new File(folder, PLAYLIST_FILE), new Gson().toJson(playlist));
                if (cancelled) {
                    return;
                }
                cb = callback();
                if (cb != null) {
                    cb.onPrepare(task);
                }
                fetchAll(playlist, folder, total);
                if (cancelled) {
                    return;
                }
                if (task != null) {
                    task.setStatus(3);
                    task.setError(playlist);
                }
                cb = callback();
                if (cb != null) {
                    cb.onTaskDone(task);
                }
                final Context context = AppContextHolder.getContext();
                final String folderPath = folder.getPath();
                if (context != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            VideoService.Companion.start(context, folderPath, OUTPUT_NAME);
                        }
                    });
                }
                ended = true;
                if (cb != null) {
                    cb.onAborted(playlist);
                }
                if (!cancelled && cb != null) {
                    cb.onComplete();
                }
                removed();
                if (context != null) {
                    DownloadTaskUtils.notifyChanged();
                }
            } catch (Throwable t) {
                if (cancelled) {
                    return;
                }
                lastError = t;
                if (task != null) {
                    String message = t.getMessage();
                    task.setStatus(message != null && message.contains("ENOSPC") ? 6 : 4);
                }
                ended = true;
                DownloadCallback cb = callback();
                if (cb != null) {
                    cb.onError(t);
                }
                if (AppContextHolder.getContext() != null) {
                    DownloadTaskUtils.notifyChanged();
                }
            } finally {
                ended = true;
                ExecutorService current = pool;
                if (current != null) {
                    current.shutdownNow();
                }
            }
        }

        private void removed() {
            DownloadQueue.TaskRemovalListener listener = removalListener;
            if (listener != null) {
                listener.onTaskRemoved(url);
            }
        }

        private void fetchAll(DownloadError playlist, final File folder, final int total) throws Exception {
            List<PlaylistTrack> tracks = new ArrayList<>();
            for (PlaylistGroup group : playlist.getGroups()) {
                if (group.getTracks() != null) {
                    tracks.addAll(group.getTracks());
                }
            }
            pool = Executors.newFixedThreadPool(Math.max(1, THREADS));
            if (cancelled) {
                return;
            }
            List<Future<?>> pending = new ArrayList<>();
            for (final PlaylistTrack track : tracks) {
                pending.add(pool.submit(() -> {
                    if (cancelled) {
                        return null;
                    }
                    File file = new File(folder, track.getFileName());
                    if (!file.isFile()) {
                        fetchSegment(track.getUrl(), file);
                    } else {
                        bytes.addAndGet(file.length());
                    }
                    progressed(total, track.getFileName());
                    return null;
                }));
            }
            for (Future<?> future : pending) {
                if (cancelled) {
                    return;
                }
                try {
                    future.get();
                } catch (java.util.concurrent.ExecutionException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                } catch (java.util.concurrent.CancellationException | InterruptedException e) {
                    if (cancelled) {
                        return;
                    }
                    throw e;
                }
            }
        }

        private void fetchSegment(String segmentUrl, File file) throws IOException {
            int attempts = Math.max(1, DownloadConfig.getRetryCount());
            IOException last = null;
            for (int attempt = 1; attempt <= attempts && !cancelled; attempt++) {
                File part = new File(file.getPath() + ".part");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(segmentUrl).openConnection();
                    connection.setConnectTimeout(DownloadConfig.getConnectTimeout());
                    connection.setReadTimeout(DownloadConfig.getConnectTimeout());
                    for (String name : PlaylistHelper.requestHeaders.keySet()) {
                        Object value = PlaylistHelper.requestHeaders.get(name);
                        if (value != null) {
                            connection.addRequestProperty(name, value.toString());
                        }
                    }
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + segmentUrl);
                    }
                    long length = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[16 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (cancelled) {
                                throw new IOException("stopped");
                            }
                            out.write(buffer, 0, read);
                            length += read;
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot save " + file);
                    }
                    bytes.addAndGet(length);
                    return;
                } catch (IOException e) {
                    last = e;
                    part.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            throw last != null ? last : new IOException("stopped");
        }

        private void progressed(int total, String fileName) {
            if (cancelled) {
                return;
            }
            int done = fetched.incrementAndGet();
            long sofar = bytes.get();
            long seconds = Math.max(1, (System.currentTimeMillis() - startedAt) / 1000);
            if (task != null) {
                task.setStatus(2);
                task.setProgress(done * 1.0f / total);
                task.setSize(PlaylistHelper.formatSize(sofar));
            }
            DownloadCallback cb = callback();
            if (cb != null) {
                cb.onProgress(total, done);
                cb.onChunkProgress(task, sofar, sofar / seconds, total, done, fileName);
            }
            if (task != null && AppContextHolder.getContext() != null) {
                synchronized (this) {
                    DownloadTaskUtils.updateProgress(task);
                    DownloadTaskUtils.notifyChanged();
                }
            }
        }
    }

    static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
