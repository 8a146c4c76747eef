package com.ss.android.socialbase.downloader.writer;

/**
 * Takes back the buffers ChunkWriter is done with.
 */
public interface DownloadServiceHolder {
    void recycle(ChunkBuffer buffer);
}
