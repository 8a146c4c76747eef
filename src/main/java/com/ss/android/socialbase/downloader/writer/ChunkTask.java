package com.ss.android.socialbase.downloader.writer;

import com.ss.android.socialbase.downloader.model.DownloadChunk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

/**
 * Writes one chunk's bytes into the file from the chunk's current offset on, and moves that offset
 * on. The file is opened at the first write.
 */
public class ChunkTask implements FinishedTask {
    private final DownloadChunk segment;
    private final File file;
    private RandomAccessFile access;
    private FileDescriptor descriptor;
    private BufferedOutputStream out;

    public ChunkTask(DownloadChunk segment, File file) {
        this.segment = segment;
        this.file = file;
    }

    public DownloadChunk getSegment() {
        return segment;
    }

    @Override
    public void write(ChunkBuffer buffer) throws IOException {
        if (out == null) {
            access = new RandomAccessFile(file, "rw");
            access.seek(segment.getCurrentOffset());
            descriptor = access.getFD();
            out = new BufferedOutputStream(new FileOutputStream(descriptor), 64 * 1024);
        }
        out.write(buffer.data, 0, buffer.size);
        segment.setCurrentOffset(segment.getCurrentOffset() + buffer.size);
    }

    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    public void sync() throws SyncFailedException {
        if (descriptor != null) {
            descriptor.sync();
        }
    }

    /**
     * Writes out what is left and closes the file.
     */
    public void endWrite() {
        if (out == null) {
            return;
        }
        try {
            out.flush();
            access.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
