package com.kwad.sdk.core.response.adinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.core.diskcache.manager.CacheUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.NewsInfo;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.VideoCoverInfo;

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

    /** A live room: its live info names a stream (a template read from JSON always has a live info). */
    public static boolean isLiveTemplate(@NonNull AdTemplate adTemplate) {
        return adTemplate.mLiveInfo != null && !TextUtils.isEmpty(adTemplate.mLiveInfo.liveStreamId);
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
    public static PhotoInfo getPhotoInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.photoInfo;
    }

    public static long getPhotoId(@NonNull AdTemplate adTemplate) {
        return AdCacheConfig.getPhotoId(adTemplate.photoInfo);
    }

    /** A content item whose video is a live recording (its photo has live info). */
    public static boolean isLivePhoto(@NonNull AdTemplate adTemplate) {
        return isContentTemplate(adTemplate) && adTemplate.photoInfo.liveInfo != null
                && !TextUtils.isEmpty(adTemplate.photoInfo.liveInfo.liveStreamId);
    }

    /** Whether the item asks for the aggregate page's entrance over its detail page. */
    public static boolean isAggregateEntranceEnabled(@NonNull AdTemplate adTemplate) {
        return adTemplate.photoAd != null && adTemplate.photoAd.requestAggregateAd
                && adTemplate.aggregatePageEntranceInfo != null;
    }

    public static String getAggregatePageUrl(@NonNull AdTemplate adTemplate) {
        return adTemplate.aggregatePageEntranceInfo == null ? null : adTemplate.aggregatePageEntranceInfo.aggregatePageH5Url;
    }

    /** An ad's mark icon; content items have none. */
    public static String getAdIconUrl(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? getAdInfo(adTemplate).adBaseInfo.adMarkIcon : null;
    }

    /** The icon beside the author's avatar that invites a tap. */
    public static String getAuthorGuideIconUrl(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getAuthorIconGuide(getAdInfo(adTemplate))
                : adTemplate.photoInfo.authorInfo.authorIconGuide;
    }

    /** What the host's listeners are told of the item. */
    public static KsContentPage.ContentItem getContentItem(@NonNull AdTemplate adTemplate) {
        KsContentPage.ContentItem item = new KsContentPage.ContentItem();
        item.id = CacheUtils.hashString(String.valueOf(getPhotoId(adTemplate)));
        item.position = adTemplate.getShowPosition();
        item.materialType = isContentTemplate(adTemplate) ? 1 : isAd(adTemplate) ? 2 : 0;
        item.videoDuration = getVideoDuration(adTemplate);
        return item;
    }

    /** The video's length (ms). */
    public static long getVideoDuration(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getVideoDuration(getAdInfo(adTemplate)) * 1000L
                : AdCacheConfig.getVideoDuration(adTemplate.photoInfo);
    }

    /** A content item whose button copies a link: it shows a product (PhotoInfo.ProductInfo). */
    public static boolean hasButtonLink(@NonNull AdTemplate adTemplate) {
        return adTemplate.photoInfo != null && adTemplate.photoInfo.productInfo != null
                && adTemplate.photoInfo.productInfo.productDetail != null;
    }

    /** Another network's ad: one whose ad source is not the SDK's own (0). */
    public static boolean isThirdPartyAd(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) && getAdInfo(adTemplate).adBaseInfo.adSourceType != 0;
    }

    public static String getTitle(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getAdDescription(getAdInfo(adTemplate)) : adTemplate.photoInfo.baseInfo.title;
    }

    /** The item's cover: an ad's video cover, or a content item's cover. */
    public static VideoCoverInfo getCoverInfo(@NonNull AdTemplate adTemplate) {
        if (isAd(adTemplate)) {
            return AdInfoHelper.getCoverVideoInfo(getAdInfo(adTemplate));
        }
        PhotoInfo.CoverInfo cover = adTemplate.photoInfo.coverInfo;
        return cover == null ? new VideoCoverInfo(null, 0, 0, false, true)
                : new VideoCoverInfo(cover.coverUrl, cover.width, cover.height, true, true);
    }

    public static String getCoverUrl(@NonNull AdTemplate adTemplate) {
        return isAd(adTemplate) ? AdInfoHelper.getCoverUrl(getAdInfo(adTemplate)) : AdCacheConfig.getCoverUrl(adTemplate.photoInfo);
    }

    public static String getBlurBackgroundUrl(@NonNull AdTemplate adTemplate) {
        if (isAd(adTemplate)) {
            return AdInfoHelper.getBlurBackgroundUrl(getAdInfo(adTemplate));
        }
        return adTemplate.photoInfo.coverInfo == null ? null : adTemplate.photoInfo.coverInfo.blurBackgroundUrl;
    }

    /** Where a content item came from (its photo's content source type), 0 for others. */
    public static int getSourceInfo(@NonNull AdTemplate adTemplate) {
        return isContentTemplate(adTemplate) && adTemplate.photoInfo.baseInfo != null
                ? adTemplate.photoInfo.baseInfo.contentSourceType : 0;
    }

    public static NewsInfo getNewsInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.newsInfo;
    }
}
