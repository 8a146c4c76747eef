package com.kwad.sdk.core.response.adinfo;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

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
}
