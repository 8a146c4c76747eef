package com.kwad.sdk.core.response.adinfo;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

/**
 * Reads an ad template: its first ad and the values the SDK keys its records by.
 */
public class AdInfoHelper2 {

    @NonNull
    public static AdInfo getAdInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.adInfoList.get(0);
    }

    public static int getTaskType(@NonNull AdTemplate adTemplate) {
        return getAdInfo(adTemplate).adBaseInfo.taskType;
    }

    /** The style of the slot the template was requested for, 0 when it has no scene. */
    public static int getAdStyle(@NonNull AdTemplate adTemplate) {
        return adTemplate.mAdScene == null ? 0 : adTemplate.mAdScene.getAdStyle();
    }

    /** Whether the template holds an ad, rather than a content item. */
    public static boolean isAd(@NonNull AdTemplate adTemplate) {
        return adTemplate.adInfoList != null && !adTemplate.adInfoList.isEmpty();
    }

    /** An ad's advertiser, or a content item's author. */
    public static String getAuthorName(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getUserName(getAdInfo(adTemplate)) : adTemplate.photoInfo.authorInfo.authorName;
    }

    public static String getAuthorIconUrl(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getPortraitUrl(getAdInfo(adTemplate)) : adTemplate.photoInfo.authorInfo.authorIcon;
    }

    /** An ad's description, or a content item's caption. */
    public static String getPhotoDescription(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getAdDescription(getAdInfo(adTemplate)) : adTemplate.photoInfo.baseInfo.videoDesc;
    }

    /** A product ad's cards show the advertiser (its product name and portrait), not an app. */
    public static boolean isPortraitStyle(@NonNull AdTemplate adTemplate) {
        return !AdInfoHelper.isAppAd(getAdInfo(adTemplate));
    }

    /** Whether the ad's material is laid out wide rather than tall. */
    public static boolean isHorizontalStyle(@NonNull AdTemplate adTemplate) {
        return !AdInfoHelper.isVerticalMaterial(getAdInfo(adTemplate));
    }

    /** Whether the ad opens an H5 page of its own. */
    public static boolean getH5Type(@NonNull AdTemplate adTemplate) {
        return AdInfoHelper.getH5Type(getAdInfo(adTemplate)) != 0;
    }

    /** Ads (not content items) are what the home cache keeps. */
    public static boolean isValidAd(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate);
    }

    /** A content item: a photo, not an ad. */
    public static boolean isContentTemplate(@NonNull AdTemplate adTemplate) {
        return !isAd(adTemplate) && adTemplate.photoInfo != null;
    }

    public static boolean isLiveTemplate(@NonNull AdTemplate adTemplate) {
        return adTemplate.mLiveInfo != null;
    }

    /** An item of the hotspot list (the content page's hotspot mode, page 14). */
    public static boolean isHotspotTemplate(@NonNull AdTemplate adTemplate) {
        return adTemplate.mAdScene != null && adTemplate.mAdScene.getPageScene() == 14;
    }

    /** An ad whose conversion is an app download. */
    public static boolean isDownloadAd(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) && AdInfoHelper.isAppAd(getAdInfo(adTemplate));
    }

    /** The template's video: an ad's video material, or a content item's photo. */
    public static long getVideoId(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getVideoFeature(getAdInfo(adTemplate)).photoId
                : AdCacheConfig.getPhotoId(adTemplate.photoInfo);
    }

    public static String getVideoUrl(@NonNull AdTemplate adTemplate) {
        if (isAd(adTemplate)) {
            return AdInfoHelper.getVideoFeature(getAdInfo(adTemplate)).materialUrl;
        }
        PhotoInfo photoInfo = adTemplate.photoInfo;
        return photoInfo == null || photoInfo.videoInfo == null ? null : photoInfo.videoInfo.videoUrl;
    }

    /** For logs: what the template is and its id. */
    public static String describe(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? "ad " + getAdInfo(adTemplate).adBaseInfo.creativeId
                : "photo " + AdCacheConfig.getPhotoId(adTemplate.photoInfo);
    }
}
