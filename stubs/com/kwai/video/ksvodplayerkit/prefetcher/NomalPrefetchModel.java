/* Stand-in for the kwai video player kit (see BasePrefetchModel): a plain video address. */
package com.kwai.video.ksvodplayerkit.prefetcher;

public class NomalPrefetchModel extends BasePrefetchModel {
    public NomalPrefetchModel(String url, String cacheKey, int priority) {
        super(url, cacheKey, priority);
    }
}
