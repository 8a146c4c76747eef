package com.kwad.sdk.core.response.adinfo;

import com.kwad.sdk.core.response.model.PhotoInfo;

/** Reads a feed photo's counts. */
public class AdCacheConfig {
    /** 0 when the item has no photo info (an ad). */
    public static long getLikeCount(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? 0 : photoInfo.baseInfo.likeCount;
    }
}
