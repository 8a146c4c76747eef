package com.ss.android.socialbase.downloader.writer;

import java.io.IOException;

/**
 * Where a buffer's bytes are written.
 */
public interface FinishedTask {
    void write(ChunkBuffer buffer) throws IOException;
}
