package com.kwad.sdk.core.videocache.kwai;

import java.io.File;

/**
 * Decides whether the video cache may keep a file, given the cache's total size and file count.
 */
public abstract class BaseCacheStrategy {
    public abstract boolean isWithinLimit(File file, long totalSize, int fileCount);
}
