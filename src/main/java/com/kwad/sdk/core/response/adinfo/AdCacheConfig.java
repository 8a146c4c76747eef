package com.kwad.sdk.core.response.adinfo;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

/** Reads a feed photo's ids and counts, and an ad's cache and video settings. */
public class AdCacheConfig {
    /** 0 when the item has no photo info (an ad). */
    public static long getLikeCount(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? 0 : photoInfo.baseInfo.likeCount;
    }

    /** 0 when the item has no photo info (an ad). */
    public static long getPhotoId(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? 0 : photoInfo.baseInfo.photoId;
    }

    /** How long (ms) a loaded ad may be kept before it is shown. */
    public static long getCacheValidTime(AdInfo adInfo) {
        return adInfo.adBaseInfo.adCacheSecond * 1000L;
    }

    /** The ad video's adaptive-stream manifest (an HLS address), or "" when it has a plain video. */
    public static String getAdaptiveManifest(AdInfo adInfo) {
        String url = AdInfoHelper.getVideoFeature(adInfo).materialUrl;
        return url != null && url.contains(".m3u8") ? url : "";
    }

    /** Whether the content item asks for a banner ad below it. */
    public static boolean isBannerEnabled(AdTemplate adTemplate) {
        return adTemplate.photoAd != null && adTemplate.photoAd.requestBannerAd;
    }

    /** What the ad downloads (its app, or a wallpaper's package), and the name its file starts with. */
    public static String getDownloadUrl(AdInfo adInfo) {
        return adInfo.adConversionInfo == null ? null : adInfo.adConversionInfo.appDownloadUrl;
    }

    public static String getFileNamePrefix(AdInfo adInfo) {
        return String.valueOf(adInfo.adBaseInfo.creativeId);
    }

    public static String getEpisodeInfo(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.tubeEpisode == null ? "" : photoInfo.tubeEpisode.episodeName;
    }

    /** The video's length (ms), 0 without one. */
    public static Long getVideoDuration(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.videoInfo == null ? 0L : photoInfo.videoInfo.duration;
    }

    public static String getCoverUrl(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.coverInfo == null ? null : photoInfo.coverInfo.coverUrl;
    }

    /** The cover to show when the photo has none: its video's first frame. */
    public static String getDefaultCoverUrl(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.videoInfo == null ? null : photoInfo.videoInfo.firstFrame;
    }

    /** What a request about the photo passes on of it (its server-side extra data). */
    public static String getPhotoParam(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? null : photoInfo.baseInfo.sdkExtraData;
    }

    public static long getPlayCount(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? 0 : photoInfo.baseInfo.playTimes;
    }

    /** When the photo was published (ms since the epoch). */
    public static long getPublishTime(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? 0 : photoInfo.baseInfo.createTime;
    }

    /** How many times the photo was watched. */
    public static long getWatchTime(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.baseInfo == null ? 0 : photoInfo.baseInfo.viewCount;
    }

    public static long getAuthorId(PhotoInfo photoInfo) {
        return photoInfo == null || photoInfo.authorInfo == null ? 0 : photoInfo.authorInfo.authorId;
    }

    /** Whether the author's profile may not be opened (the author has none to show: no id). */
    public static boolean isProfileDisabled(PhotoInfo photoInfo) {
        return getAuthorId(photoInfo) == 0;
    }
}
