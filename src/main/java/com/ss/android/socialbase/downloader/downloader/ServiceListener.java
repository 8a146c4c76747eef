package com.ss.android.socialbase.downloader.downloader;

/**
 * A listener a service delegate may be given (BaseDownloadService keeps none).
 */
public interface ServiceListener {
}
