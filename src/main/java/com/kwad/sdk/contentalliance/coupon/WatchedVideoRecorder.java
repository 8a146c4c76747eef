package com.kwad.sdk.contentalliance.coupon;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The videos (by their key) already counted toward the coupon in this run. */
public class WatchedVideoRecorder {
    private static final Set<String> watched = ConcurrentHashMap.newKeySet();

    public static boolean isWatched(String key) {
        return watched.contains(key);
    }

    public static void markWatched(String key) {
        watched.add(key);
    }
}
