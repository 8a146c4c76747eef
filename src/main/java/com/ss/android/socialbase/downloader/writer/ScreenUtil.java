package com.ss.android.socialbase.downloader.writer;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The data source between the chunk readers and ChunkWriter: a fixed pool of buffers that the
 * readers fill and the writer empties and gives back. It closes when every chunk is read, when a
 * reader fails, or when the download is stopped.
 */
public class ScreenUtil implements DownloadServiceHolder {
    private static final int BUFFERS = 16;
    private static final int BUFFER_SIZE = 8 * 1024;

    private final BlockingQueue<ChunkBuffer> free = new ArrayBlockingQueue<>(BUFFERS);
    private final BlockingQueue<ChunkBuffer> filled = new LinkedBlockingQueue<>();
    private int unreadChunks;
    private volatile boolean closed;
    private volatile BaseException error;

    public ScreenUtil(int chunks) {
        unreadChunks = chunks;
        closed = chunks == 0;
        for (int i = 0; i < BUFFERS; i++) {
            free.add(new ChunkBuffer(BUFFER_SIZE));
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * The read failure that closed the source, if one did.
     */
    public BaseException getError() {
        return error;
    }

    /**
     * A free buffer for a reader, once the writer gives one back; null when the source is closed.
     */
    public ChunkBuffer obtain() throws InterruptedException {
        while (!closed) {
            ChunkBuffer buffer = free.poll(50, TimeUnit.MILLISECONDS);
            if (buffer != null) {
                return buffer;
            }
        }
        return null;
    }

    public void put(ChunkBuffer buffer) {
        filled.add(buffer);
    }

    /**
     * The next filled buffer; once the source is closed and emptied, AbortException.
     */
    public ChunkBuffer take() throws AbortException, InterruptedException {
        while (true) {
            ChunkBuffer buffer = filled.poll(50, TimeUnit.MILLISECONDS);
            if (buffer != null) {
                return buffer;
            }
            // Buffers put before the last chunk was marked read are still handed out.
            if (closed && filled.isEmpty()) {
                throw new AbortException(error);
            }
        }
    }

    @Override
    public void recycle(ChunkBuffer buffer) {
        buffer.size = 0;
        buffer.target = null;
        free.offer(buffer);
    }

    /**
     * A reader has put its chunk's last buffer.
     */
    public synchronized void chunkRead() {
        if (--unreadChunks == 0) {
            closed = true;
        }
    }

    /**
     * Closes the source; a reader's failure is kept as the cause.
     */
    public synchronized void close(BaseException failure) {
        if (!closed && failure != null) {
            error = failure;
        }
        closed = true;
    }
}
