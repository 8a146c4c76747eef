package com.kwad.sdk.utils;

import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.File;

/**
 * The MD5 checksum of a file, in lower-case hex; null when it cannot be read.
 */
public class FileHashUtils {
    public static String getFileChecksum(File file) {
        return DownloadUtils.getFileMd5(file.getPath());
    }
}
