/* Stand-in for the kwai video player kit (see BasePrefetchModel): an adaptive stream's manifest. */
package com.kwai.video.ksvodplayerkit.prefetcher;

public class AdaptivePrefetchModel extends BasePrefetchModel {
    public AdaptivePrefetchModel(String manifest, String cacheKey, int priority) {
        super(manifest, cacheKey, priority);
    }
}
