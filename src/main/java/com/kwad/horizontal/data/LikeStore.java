package com.kwad.horizontal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.KsAdSDKImpl;

/** The videos the user liked on this device (by photo id), kept across starts. */
public class LikeStore {
    private static SharedPreferences store() {
        return KsAdSDKImpl.get().getContext().getSharedPreferences("ksadsdk_likes", Context.MODE_PRIVATE);
    }

    public static boolean isLiked(long photoId) {
        return store().getBoolean(String.valueOf(photoId), false);
    }

    public static void like(long photoId) {
        store().edit().putBoolean(String.valueOf(photoId), true).apply();
    }

    public static void unlike(long photoId) {
        store().edit().remove(String.valueOf(photoId)).apply();
    }
}
