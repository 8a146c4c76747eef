/*
 * Stand-in for the kwai video player kit's prefetcher (not served by any registry): one video to
 * fetch ahead, by its address, its cache key and its priority (higher first).
 */
package com.kwai.video.ksvodplayerkit.prefetcher;

public abstract class BasePrefetchModel {
    public final String url;
    public final String cacheKey;
    public final int priority;

    protected BasePrefetchModel(String url, String cacheKey, int priority) {
        this.url = url;
        this.cacheKey = cacheKey;
        this.priority = priority;
    }
}
