package app.download;

import app.download.model.DownloadError;
import app.download.model.DownloadTask2;

/**
 * What an ActionHandler reports while it downloads one address, in this order: onStart,
 * onPrepare once the playlist is read, onProgress and onChunkProgress after each segment,
 * then onTaskDone and onAborted with the playlist when every segment is in, and onComplete
 * last. A failure ends the run with onError instead. Calls come on the download's thread.
 */
public interface DownloadCallback {
    void onStart();

    /** Segments in all (contentLength) and fetched so far (currentLength). */
    void onProgress(int contentLength, int currentLength);

    /** After one segment: bytes so far, bytes per second, segments in all and fetched, its file. */
    void onChunkProgress(DownloadTask2 task, long bytes, long speed, int contentLength, int currentLength, String fileName);

    void onPrepare(DownloadTask2 task);

    void onTaskDone(DownloadTask2 task);

    void onComplete();

    void onError(Throwable t);

    /** Every segment is in; the playlist they came from. */
    void onAborted(DownloadError playlist);
}
