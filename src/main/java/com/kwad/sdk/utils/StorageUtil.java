package com.kwad.sdk.utils;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Keeps on each item since when it is in view (its visible time, 0 while out of view). */
public class StorageUtil {
    public static void markAdVisible(AdTemplate adTemplate) {
        if (adTemplate != null && adTemplate.mVisibleTimeParam == 0) {
            adTemplate.mVisibleTimeParam = System.currentTimeMillis();
        }
    }

    public static void markAdInvisible(AdTemplate adTemplate) {
        if (adTemplate != null) {
            adTemplate.mVisibleTimeParam = 0;
        }
    }
}
