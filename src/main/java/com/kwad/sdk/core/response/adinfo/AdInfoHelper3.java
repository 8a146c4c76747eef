package com.kwad.sdk.core.response.adinfo;

import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/** Reads what an ad's cards show of its app, and what the detail pages' reports and buttons take of an item. */
public class AdInfoHelper3 {
    /** The app's tags: its category and its download count, those the ad gives. */
    public static List<String> getTags(AdTemplate adTemplate) {
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        List<String> tags = new ArrayList<>();
        for (String tag : new String[] {adInfo.adBaseInfo.appCategory, adInfo.adBaseInfo.appDownloadCountDesc}) {
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** The item's extra data for its logs (an ad's, or its photo's). */
    public static String getAdLogExtra(AdTemplate adTemplate) {
        if (AdInfoHelper2.isAd(adTemplate)) {
            return AdInfoHelper.getSdkExtraData(AdInfoHelper2.getAdInfo(adTemplate));
        }
        return adTemplate.photoInfo == null || adTemplate.photoInfo.baseInfo == null ? null : adTemplate.photoInfo.baseInfo.sdkExtraData;
    }

    /** The page the item is shown on (its scene's page number). */
    public static Integer getPageType(AdTemplate adTemplate) {
        return adTemplate.mAdScene == null ? 0 : adTemplate.mAdScene.getPageScene();
    }

    /** The style of the slot the item came for. */
    public static Integer getSceneType(AdTemplate adTemplate) {
        return AdInfoHelper2.getAdStyle(adTemplate);
    }

    public static Boolean isVideoAd(AdTemplate adTemplate) {
        return AdInfoHelper2.isAd(adTemplate) && AdInfoHelper.isVideoMaterial(AdInfoHelper2.getAdInfo(adTemplate));
    }

    private static PhotoInfo.ProductInfo.ProductDetail getProduct(AdTemplate adTemplate) {
        return AdInfoHelper2.hasButtonLink(adTemplate) ? adTemplate.photoInfo.productInfo.productDetail : null;
    }

    /** Where the item's product is sold (0 Kwai, 1 Taobao, 2 JD), -1 without one. */
    public static int getActionType(AdTemplate adTemplate) {
        PhotoInfo.ProductInfo.ProductDetail product = getProduct(adTemplate);
        return product == null ? -1 : product.platformTypeCode;
    }

    /** The text the item's link button copies: its product's link code. */
    public static String getCopyContent(AdTemplate adTemplate) {
        PhotoInfo.ProductInfo.ProductDetail product = getProduct(adTemplate);
        return product == null ? null : product.linkCode;
    }

    /** The line the ad's bottom panel shows: its product's title. */
    public static String getBottomText(AdTemplate adTemplate) {
        PhotoInfo.ProductInfo.ProductDetail product = getProduct(adTemplate);
        return product == null ? null : product.weakStyleTitle;
    }
}
