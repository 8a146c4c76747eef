package com.ss.android.socialbase.downloader.writer;

/**
 * Bytes read for a chunk and the chunk they go to; a size of -1 says the chunk is all read.
 */
public class ChunkBuffer {
    public final byte[] data;
    public int size;
    public FinishedTask target;

    public ChunkBuffer(int capacity) {
        data = new byte[capacity];
    }
}
