package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * Keeps the records of downloads and their chunks.
 */
public interface DownloadStorage {
    DownloadInfo getDownloadInfo(int id);

    void updateDownloadInfo(DownloadInfo info);

    List<DownloadInfo> getAllDownloadInfo();

    /**
     * Copies of the download's chunks, keyed by start offset; empty when it has none.
     */
    Map<Long, DownloadChunk> getSegmentMap(int id);

    /**
     * Replaces the download's chunks with copies of the given ones.
     */
    void updateSegments(int id, Map<Long, DownloadChunk> chunks);

    /**
     * Forgets the download's record and its chunks.
     */
    void removeDownloadInfo(int id);
}
