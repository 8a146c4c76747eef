/*
 * Carries the settings needed to open the disk cache: an application context, an app version, a
 * size limit in megabytes and a directory. The private constructor means instances come only from
 * Builder. Builder starts from appVersion 1 and maxSize 100 and rejects non-positive values. build
 * copies the builder's current fields into a new config. DiskCacheManager.init reads these fields
 * and dereferences directory, so setDirectory must be called before the config is used there.
 */
package com.kwad.sdk.core.diskcache.manager;

import android.content.Context;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class DiskCacheConfig {
    public Context context;
    public int appVersion;

    /**
     * 磁盘缓存的最大容量，单位：M
     */
    public long maxSize;
    /**
     * Stays null unless Builder.setDirectory was called.
     */
    public File directory;

    private DiskCacheConfig() {
    }

    public static class Builder {

        private static short[] encodedChars = {7863, 7846, 7846, 7808, 7859, 7844, 7845, 7871, 7865, 7864,
                7926, 7914, 7915, 7926, 7910, 8769, 8781, 8788, 8831, 8773, 8790, 8777, 8716, 8720, 8721,
                8716, 8732, 7980, 7969, 7994, 7981, 7979, 7996, 7975, 7994, 7985, 8040, 7969, 7995, 8040,
                7974, 7975, 7996, 8040, 7977, 7972, 7972, 7975, 7999, 8040, 7974, 7997, 7972, 7972};
        private static String decode(int s, int e, int k) {
            char[] result = new char[e - s];
            for (int i = 0; i < e - s; i++)
                result[i] = (char) (encodedChars[s + i] ^ k);
            return new String(result);
        }

        public Context context;
        public int appVersion;
        public long maxSize;
        public File directory;

        public Builder(Context context) {
            appVersion = 1;
            maxSize = 100;
            // Keeps the application context rather than the one passed in; a null context throws
            // NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public Builder setAppVersion(int appVersion) {
            // Zero or negative versions are rejected with IllegalArgumentException.
            if (appVersion <= 0) {
                throw new IllegalArgumentException(decode(0, 15, 7894));
            }
            this.appVersion = appVersion;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            // Zero or negative sizes are rejected; the value is in megabytes and is converted to
            // bytes only in DiskCacheManager.init.
            if (maxSize <= 0) {
                throw new IllegalArgumentException(decode(15, 27, 8748));
            }
            this.maxSize = maxSize;
            return this;
        }

        public Builder setDirectory(File directory) {
            CacheUtils.requireNonEmpty(directory, decode(27, 54, 8008));
            this.directory = directory;
            return this;
        }

        public DiskCacheConfig build() {
            // Fields are copied at build time, so later setter calls on the builder do not change
            // a config already built.
            DiskCacheConfig config = new DiskCacheConfig();
            config.context = context;
            config.appVersion = appVersion;
            config.maxSize = maxSize;
            config.directory = directory;
            return config;
        }
    }
}
