package com.ss.android.socialbase.downloader.writer;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Ends ChunkWriter's loop: the data source was closed, because every chunk was read, a read
 * failed, or the download was stopped.
 */
public class AbortException extends BaseException {
    public AbortException(BaseException cause) {
        super(cause == null ? 1005 : cause.getErrorCode(), cause == null ? "source closed" : cause.getErrorMessage());
    }
}
