package com.ss.android.socialbase.downloader.downloader;

/**
 * A storage that hands other processes a binder (SqlDownloadCacheService returns it from onBind).
 */
public interface BinderProvider {
}
