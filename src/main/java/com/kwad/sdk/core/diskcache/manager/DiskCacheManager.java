/*
 * Wraps a single DiskCache behind a lazily created singleton. init must run once with a
 * DiskCacheConfig before the other calls. Until then, isNotReady logs an error and the methods
 * return early with nothing, null or false. URLs and keys are passed through CacheUtils.hashString
 * before reaching the cache, so the same string always maps to the same entry name. Downloads go
 * through CacheDownloader, and stored objects go through ObjectCache. getDirectory, clear and
 * remove skip the readiness check.
 */
package com.kwad.sdk.core.diskcache.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.diskcache.kwai.DiskCache;
import com.kwad.sdk.core.log.Logger2;

import java.io.File;
import java.io.IOException;

/**
 * 用于统一管理磁盘缓存
 */

public class DiskCacheManager {

    private static short[] encodedChars = {7977, 7940, 7966, 7942, 7982, 7948, 7950, 7941, 7944, 1150,
            1139, 1129, 1137, 1110, 1128, 1135, 1113, 1147, 1145, 1138, 1151, 1082, 1129, 1138, 1141,
            1135, 1142, 1150, 1082, 1144, 1151, 1082, 1139, 1140, 1139, 1134, 1082, 1144, 1151, 1148,
            1141, 1128, 1151, 1082, 1135, 1129, 1151, 5389, 5379, 5407, 5446, 5391, 5397, 5446, 5384,
            5385, 5394, 5446, 5383, 5386, 5386, 5385, 5393, 5379, 5378, 5446, 5379, 5387, 5398, 5394,
            5407, 6792, 6790, 6810, 6851, 6794, 6800, 6851, 6797, 6796, 6807, 6851, 6786, 6799, 6799,
            6796, 6804, 6790, 6791, 6851, 6790, 6798, 6803, 6807, 6810, 4640, 4642, 4640, 4651, 4646,
            4616, 4646, 4666, 4707, 4650, 4656, 4707, 4653, 4652, 4663, 4707, 4642, 4655, 4655, 4652,
            4660, 4646, 4647, 4707, 4646, 4654, 4659, 4663, 4666};
    private static String decode(int s, int e, int k) {
        char[] result = new char[e - s];
        for (int i = 0; i < e - s; i++)
            result[i] = (char) (encodedChars[s + i] ^ k);
        return new String(result);
    }

    public static DiskCacheManager instance;

    /**
     * The first call creates the instance under the class lock; every later call returns that same
     * object.
     */
    public static DiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                }
            }
        }
        return instance;
    }

    public DiskCache diskCache;

    public Context context;

    /**
     * True, with an error logged, while init has not produced a cache, whether it was never called
     * or open failed.
     */
    private boolean isNotReady() {
        if (diskCache == null) {
            Logger2.error(decode(0, 9, 8045),
                    decode(9, 47, 1050));
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public void init(DiskCacheConfig config) {
        // A repeated init is ignored, so a second config has no effect once the cache is open.
        if (diskCache != null) {
            return;
        }

        try {
            context = config.context;
            // The result of mkdirs is not checked; if the directory still cannot be used,
            // DiskCache.open's IOException is caught below.
            if (!config.directory.exists()) {
                config.directory.mkdirs();
            }
            // maxSize is a long, so the megabyte-to-byte product does not overflow int: the
            // default 100 gives 104,857,600 bytes.
            diskCache = DiskCache.open(config.directory, config.appVersion, 1,
                    config.maxSize * 1024 * 1024);
        } catch (IOException e) {
            // logThrowable rethrows as RuntimeException when debug is enabled, so a failed open
            // crashes debug builds and leaves diskCache null otherwise.
            Logger2.logThrowable(e);
        }
    }

    public void downloadAsync(String url) {
        if (isNotReady()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Hashing the URL gives the same name that download and getFile(url) compute, so an async
        // download can later be found by its URL.
        String key = CacheUtils.hashString(url);
        CacheDownloader.downloadAsync(diskCache, url, key);
    }

    public void put(String key, Object obj) {
        if (isNotReady()) {
            return;
        }
        // Null objects are silently dropped rather than stored.
        if (obj == null) {
            return;
        }
        CacheUtils.requireNonEmpty(key, decode(47, 71, 5478));
        ObjectCache.put(diskCache, CacheUtils.hashString(key), obj);
    }

    /**
     * 下载到DiskCacheManager指定的目录
     *
     * @return 是否下载或者加载成功
     */
    public boolean download(String url, CacheDownloader.Result callback) {
        if (isNotReady() || TextUtils.isEmpty(url)) {
            return false;
        }
        String key = CacheUtils.hashString(url);

        // CacheDownloader decides success first; if it reports failure, the file is not checked.
        boolean res = CacheDownloader.downloadToCache(diskCache, url, key, callback);
        if (!res) {
            return false;
        }

        // getFile hashes the URL again, giving the same name passed to the downloader, so success
        // also requires that file to exist on disk.
        File cacheFile = getFile(url);
        return cacheFile != null && cacheFile.exists();
    }

    /**
     * 下载到key指定的目录
     *
     * @return 是否下载或者加载成功
     */
    public boolean downloadTo(String url, @NonNull String key, CacheDownloader.Result callback) {
        if (isNotReady() || TextUtils.isEmpty(url)) {
            return false;
        }

        // The entry name comes from the key, not the URL, so the result must later be looked up
        // with getFile(key).
        boolean res = CacheDownloader.downloadToCache(diskCache, url,
                CacheUtils.hashString(key), callback);
        if (!res) {
            return false;
        }

        File cacheFile = getFile(key);
        return cacheFile != null && cacheFile.exists();
    }

    /**
     * No readiness check: before a successful init, diskCache is null and this throws
     * NullPointerException.
     */
    public File getDirectory() {
        return diskCache.getDirectory();
    }

    @Nullable
    public File getFile(String key) {
        if (isNotReady() || TextUtils.isEmpty(key)) {
            return null;
        } else {

            // Only builds the path; the returned file may not exist.
            return new File(getDirectory(), CacheUtils.hashString(key));
        }
    }

    public Object get(String key) {
        if (isNotReady()) {
            return null;
        }

        CacheUtils.requireNonEmpty(key, decode(71, 95, 6883));
        return ObjectCache.get(diskCache, CacheUtils.hashString(key));
    }

    public void clear() {
        try {
            // No readiness check, so clear before init throws NullPointerException; an IOException
            // is logged, and rethrown in debug builds via logThrowable.
            diskCache.clear();
        } catch (IOException e) {
            Logger2.logThrowable(e);
        }
    }

    public boolean remove(String key) {
        try {
            CacheUtils.requireNonEmpty(key, decode(95, 124, 4675));
            // Returns the cache's own result; an IOException gives false after logging, or a
            // RuntimeException in debug builds.
            return diskCache.remove(CacheUtils.hashString(key));
        } catch (IOException e) {
            Logger2.logThrowable(e);
            return false;
        }
    }
}
