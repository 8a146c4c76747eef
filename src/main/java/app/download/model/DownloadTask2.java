package app.download.model;

/**
 * One m3u8 download as the queue and the download manager see it. Two tasks are the same task
 * when their urls are equal. Status: -1 waiting, 1 preparing, 2 downloading, 3 done, 4 failed,
 * 5 removed, 6 out of space.
 */
public class DownloadTask2 {
    private final String url;
    private String name;
    private String path;
    private int status = -1;
    private float progress;
    private String size;
    private DownloadError error;

    public DownloadTask2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name the task is saved under; the same value as getName. */
    public String getFileName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Share of the segments fetched, from 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Bytes fetched so far, formatted for display. */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /** The playlist the finished download was made from. */
    public DownloadError getError() {
        return error;
    }

    public void setError(DownloadError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadTask2)) {
            return false;
        }
        String otherUrl = ((DownloadTask2) other).url;
        return url == null ? otherUrl == null : url.equals(otherUrl);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public String toString() {
        return "DownloadTask2{url=" + url + ", name=" + name + ", status=" + status + ", progress=" + progress + "}";
    }
}
