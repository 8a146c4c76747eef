package com.calralin.download;

import com.kwad.sdk.core.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One file download of the SDK's downloader. It fetches its request's URL into a part file beside
 * the target, going on from where it stopped (an HTTP range) after a pause, and renames the part
 * file to the target when the last byte is in. DownloadManager2 runs it and hears each step.
 */
public class DownloadTask {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    public final DownloadRequest request;
    public final boolean downloadEnablePause;
    public DownloadListener listener;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    private volatile boolean paused;
    private volatile boolean canceled;
    private volatile boolean completed;
    private volatile boolean failed;
    private volatile boolean notificationRemoved;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
        this.downloadEnablePause = request.downloadEnablePause;
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return request.tag;
    }

    public String getUrl() {
        return request.url;
    }

    public String getTargetFilePath() {
        String dir = request.destinationDir != null ? request.destinationDir : DownloadPathHelper.getDownloadDir();
        return dir + File.separator + request.destinationFileName;
    }

    public int getSmallFileSoFarBytes() {
        return (int) soFarBytes;
    }

    public int getSmallFileTotalBytes() {
        return (int) totalBytes;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isNotificationRemoved() {
        return notificationRemoved;
    }

    public void setNotificationRemoved(boolean notificationRemoved) {
        this.notificationRemoved = notificationRemoved;
    }

    /** Whether its notifications are shown (the request's visibility is not 0). */
    public boolean isNotificationVisible() {
        return request.notificationVisibility != 0;
    }

    void pause() {
        paused = true;
    }

    void cancel() {
        canceled = true;
    }

    /** Fetches the rest of the file; returns when it is done, paused, canceled or has failed. */
    void run(DownloadManager2 manager) {
        paused = false;
        failed = false;
        File target = new File(getTargetFilePath());
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            soFarBytes = part.length();
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            if (soFarBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + soFarBytes + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                soFarBytes = 0;
            }
            totalBytes = soFarBytes + connection.getContentLengthLong();
            manager.onStarted(this);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!paused && !canceled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFarBytes += read;
                    manager.onProgress(this);
                }
            }
            if (canceled) {
                part.delete();
            } else if (paused) {
                manager.onPaused(this);
            } else if (part.renameTo(target)) {
                completed = true;
                manager.onCompleted(this);
            } else {
                throw new IOException("cannot write " + target);
            }
        } catch (IOException e) {
            failed = true;
            manager.onFailed(this, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** What to download and where; it travels to the download service in an Intent. */
    public static class DownloadRequest implements Serializable {
        public final String url;
        public String destinationDir;
        public String destinationFileName;
        public Serializable tag;
        public boolean downloadEnablePause;
        public int notificationVisibility;

        public DownloadRequest(String url) {
            this.url = url;
            this.destinationFileName = String.valueOf(url.hashCode());
        }

        public DownloadRequest setDestinationDir(String destinationDir) {
            this.destinationDir = destinationDir;
            return this;
        }

        public DownloadRequest setDestinationFileName(String destinationFileName) {
            this.destinationFileName = destinationFileName;
            return this;
        }

        public DownloadRequest setTag(Serializable tag) {
            this.tag = tag;
            return this;
        }

        public DownloadRequest setDownloadEnablePause(boolean downloadEnablePause) {
            this.downloadEnablePause = downloadEnablePause;
            return this;
        }

        /** 0 shows no notification. */
        public DownloadRequest setNotificationVisibility(int notificationVisibility) {
            this.notificationVisibility = notificationVisibility;
            return this;
        }
    }
}
