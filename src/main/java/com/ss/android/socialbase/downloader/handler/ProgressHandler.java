package com.ss.android.socialbase.downloader.handler;

/**
 * Told of the bytes ChunkWriter has written.
 */
public interface ProgressHandler {
    /**
     * Adds the written bytes to the download; true asks ChunkWriter to save its progress now.
     */
    boolean onProgress(int bytes);
}
