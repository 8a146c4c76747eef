/*
 * Reads fields of a parsed AdInfo, and sometimes its AdTemplate, and turns them into values the ad
 * UI needs: button and label texts, star ratings, material URLs and sizes, playable and
 * landing-page choices, and durations. The non-empty fixed texts it returns or logs come from
 * STRING_TABLE through decode, so each call's start, end and key must keep matching the table.
 * Material lookups go through getMaterialType, getVideoFeature, getImageFeature and
 * getFirstMaterialFeature, and the feature getters fall back to a new empty MaterialFeature
 * instead of null. Several decisions also read ConfigManager2 switches and the screen orientation
 * at call time. Methods without their own null checks expect the nested sub-objects of AdInfo to
 * be present.
 */
package com.kwad.sdk.core.response.adinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.VideoCoverInfo;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.NetworkUtils;
import com.kwad.sdk.utils.StringUtils2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and hold no per-call state; the only field is STRING_TABLE, which the
 * code here only reads.
 */
public class AdInfoHelper {
    /**
     * Stores the class's fixed texts as shorts; each decode call picks one slice by its [start,
     * end) indices and recovers it with that call's key, so inserting or removing entries shifts
     * every later slice.
     */
    private static short[] STRING_TABLE = {17255, 18770, 26938, 16514, 24058, -25460, 17499, 21685, -22440, 17275, 31287, 26783,
            -32421, 31015, 25969, 30111, -30350, 25169, 7552, 7589, 7560, 7599, 7591, 7598, 7561, 7588, 7597, 7601,
            7588, 7603, 3871, 3869, 3852, 3889, 3861, 3865, 3871, 3869, 3893, 3865, 3852, 3869, 3850, 3857, 3865, 3860,
            3902, 3869, 3865, 3852, 3853, 3850, 3869, 3928, 3857, 3862, 3928, 3862, 3853, 3860, 3860, 6492, 6521, 6484,
            6515, 6523, 6514, 6485, 6520, 6513, 6509, 6520, 6511, 3268, 3270, 3287, 3317, 3274, 3271, 3270, 3276, 3310,
            3266, 3287, 3270, 3281, 3274, 3266, 3279, 3301, 3270, 3266, 3287, 3286, 3281, 3270, 3203, 3274, 3277, 3203,
            3277, 3286, 3279, 3279, 3530, 3528, 3545, 3552, 3532, 3545, 3528, 3551, 3524, 3532, 3521, 3583, 3532, 3545,
            3524, 3522, 3479, 3469, 3525, 3528, 3524, 3530, 3525, 3545, 3479, 3469, 5713, 5725, 5642, 5652, 5657, 5641,
            5653, 5703, 5725, 1472, 1509, 1480, 1519, 1511, 1518, 1481, 1508, 1517, 1521, 1508, 1523, 8941, 24366,
            24356, 28610, -20812, 8267, 8256, 8287, 8200, 8227, 16784, -32538, 16822, 4027, 4027, 4030, 4072, 4030,
            4030, 18596, -30254, 18562, 1679, 1679, 1674, 1756, 1674, 1674, 28085, -21309, 28051, 9104, 9104, 9104,
            5455, 5450, 5450, 5442, 7931, 192, 18775, -26085, -28311, 16648, 19336, 16495, 27181, 17301, 19311, -26589,
            19113, 27511, 28610, 18233, 19724, 19805, -26516, -26024, 10392, 10374, 10392, 5075, 2370, 8061, 8041, 8058,
            8054, 8062, 8014, 8041, 8055, 7974, 6127, 6074, 6076, 6058, 6028, 6048, 6073, 6058, 6077, 6130, 3866, 3923,
            3913, 3963, 3934, 3847, 6021, 6048, 6029, 6058, 6050, 6059, 6028, 6049, 6056, 6068, 6049, 6070, 808, 853,
            862, 813, 838, 859, 847, 791, 859, 784, 823, 859, 816, 811, 781, 846, 779, 778, 813, 838, 859, 847, 791,
            859, 784, 823, 859, 816, 811, 781, 832, 779, 778, 813, 838, 859, 847, 791, 859, 784, 823, 859, 816, 811,
            781, 837, 779, 863, 850, 911, 1002, 1002, 1001, 920, 1005, 923, 924, 920, 27072, -32041, -25466, 32748,
            30265, 29617, 31833, 29252, 18273, 27857, 27320, 18163, 22206, -26680, 22168, 6299, 6299, 6299, 9261, 27570,
            27576, 23390, -26072, 20709, 27166, 3378, 3428, 29086, 17162, 23652, 25087, 17297, 3395, 3414, 27174, 27180,
            23242, -25668, 5345, 1811, 28096, 17528, 30040, 18443};

    // 对字符串表中 [start, end) 区间逐字符异或 key 还原字符串
    private static String decode(int start, int end, int key) {
        // The cast to char keeps the low 16 bits of each XOR result, so negative table entries
        // still yield one UTF-16 unit per entry, and the result is always end - start characters
        // long.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_TABLE[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 根据应用市场的评分计算应用评分
     *
     * @param appInfo 广告信息
     * @return 应用评分
     */
    public static float getAppStars(@NonNull AdInfo appInfo) {
        // Maps the raw score into half-star steps by lower bounds: for example, 42 fails the < 30,
        // < 35 and < 40 tests and hits < 45, giving 4.5; 45 and above give 5.0.
        float adAppRatingScore = appInfo.adBaseInfo.appScore;
        if (adAppRatingScore < 30) {
            return 3.0f;
        }
        if (adAppRatingScore < 35) {
            return 3.5f;
        }
        if (adAppRatingScore < 40) {
            return 4.0f;
        }
        if (adAppRatingScore < 45) {
            return 4.5f;
        }
        return 5.0f;
    }

    public static String getSourceDescription(AdInfo adInfo) {
        // A null or empty description (as judged by StringUtils2) is replaced by a fixed text from
        // the table.
        if (StringUtils2.isNullString(adInfo.adBaseInfo.adSourceDescription)) {
            return decode(0, 2, 7448);
        }
        return adInfo.adBaseInfo.adSourceDescription;
    }

    public static String getActionText(@NonNull AdInfo info) {
        String actionText = info.adBaseInfo.adActionDescription;
        if (TextUtils.isEmpty(actionText)) {
            // The fallback text depends on isAppAd, so app ads and other ads get different default
            // button labels when the server sends none.
            actionText = isAppAd(info) ? decode(2, 6, 5105) : decode(6, 10, 9150);
        }
        return actionText;
    }

    public static String getActionTextSecondary(@NonNull AdInfo info) {
        String actionText = info.adBaseInfo.adActionDescription;
        if (TextUtils.isEmpty(actionText)) {
            // Same fallback scheme as getActionText but with a second pair of fixed texts, chosen
            // by the same isAppAd test.
            actionText = isAppAd(info) ? decode(10, 14, 2702) : decode(14, 18, 660);
        }
        return actionText;
    }

    public static boolean isAppAd(@NonNull AdInfo adInfo) {
        // Only an operation type of 1 counts as an app ad; type 2 and every unknown value do not.
        return getAdType(adInfo) == 1;
    }

    public static boolean isTitleBarTextEnabled(@NonNull AdInfo adInfo) {
        // The complianceInfo null test must come first because the && chain stops there before its
        // titleBarTextSwitch is read.
        return adInfo.downloadSafeInfo.complianceInfo != null
                && isAppAd(adInfo)
                && adInfo.downloadSafeInfo.complianceInfo.titleBarTextSwitch == 1;
    }


    public static int getAdType(@NonNull AdInfo adInfo) {
        int adOperationType = adInfo.adBaseInfo.adOperationType;
        int adTypeId;
        // Keeps only the known operation types 1 and 2; every other value collapses to 0, so
        // callers never see an unexpected code.
        switch (adOperationType) {
            case 1:
                adTypeId = 1;
                break;
            case 2:
                adTypeId = 2;
                break;
            default:
                adTypeId = 0;
        }
        return adTypeId;
    }

    public static int getEcpm(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.ecpm;
    }

    public static String getH5Url(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.h5Url;
    }

    public static int getH5Type(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.h5Type;
    }

    public static String getDeeplinkUrl(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.deeplinkUrl;
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getImageFeature(@NonNull AdInfo adInfo) {
        // Returns the first non-null image feature (type 2) with a non-empty material URL in list
        // order; when none exists it logs an error and returns a new empty feature, so callers
        // never receive null.
        for (MaterialFeature feature : adInfo.adMaterialInfo.materialFeatureList) {
            if (feature != null && feature.featureType == 2 && !TextUtils.isEmpty(feature.materialUrl)) {
                return feature;
            }
        }
        Logger2.e(decode(18, 30, 7617), decode(30, 61, 3960));
        return new MaterialFeature();
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getVideoFeature(@NonNull AdInfo adInfo) {
        // Same scan as getImageFeature but for video features (type 1); getWidth, getHeight,
        // getPhotoId and the other video getters all read whatever this returns.
        for (MaterialFeature feature : adInfo.adMaterialInfo.materialFeatureList) {
            if (feature != null && feature.featureType == 1 && !TextUtils.isEmpty(feature.materialUrl)) {
                return feature;
            }
        }
        Logger2.e(decode(61, 73, 6429), decode(73, 104, 3235));
        return new MaterialFeature();
    }

    public static boolean isVerticalMaterial(AdInfo adInfo) {
        // The feature is picked by material type, not by feature list content: video material
        // reads the video feature, anything else reads the image feature.
        MaterialFeature feature = isVideoMaterial(adInfo) ? getVideoFeature(adInfo) : getImageFeature(adInfo);
        return feature != null && feature.videoHeight > feature.videoWidth;
    }

    /**
     * 获取素材的宽高比
     *
     * @param adInfo 广告信息
     * @return 视频宽高比，负数情况为无法获取广告视频素材的宽高
     */
    public static float getVideoAspectRatio(AdInfo adInfo) {
        MaterialFeature feature = isVideoMaterial(adInfo) ? getVideoFeature(adInfo) : getImageFeature(adInfo);
        // -1 signals that no usable width exists; checking width first avoids dividing by zero.
        if (feature == null || feature.videoWidth == 0) {
            return -1;
        }
        String logStr = decode(104, 130, 3501) + feature.videoHeight + decode(130, 139, 5757) + feature.videoWidth;
        Logger2.d(decode(139, 151, 1409), logStr);
        // Dividing by a float gives a fractional ratio: height 1280 and width 720 give about 1.78,
        // while integer division would give 1.
        return feature.videoHeight / (float) feature.videoWidth;
    }

    public static boolean isVerticalVideo(AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null && feature.videoHeight > feature.videoWidth;
    }

    public static long getLikeCount(@NonNull AdInfo adInfo) {
        // Uses the first entry of the feature list whatever its type, so the count comes from
        // whichever feature the server put first.
        MaterialFeature feature = getFirstMaterialFeature(adInfo);
        return feature != null ? feature.likeCount : 0;
    }

    public static long getCommentCount(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getFirstMaterialFeature(adInfo);
        return feature != null ? feature.commentCount : 0;
    }

    public static String getPreloadId(AdInfo adInfo) {
        return adInfo.adPreloadInfo.preloadId;
    }

    /**
     * 获取广告的图片 URL 列表
     *
     * @param adInfo 广告信息
     * @return 图片 URL 列表
     */
    @NonNull
    public static List<String> getImageUrls(@NonNull AdInfo adInfo) {
        List<String> result = new ArrayList<>();
        int materialType = getMaterialType(adInfo);
        // Only material types 2 and 3 can yield image URLs; for video or unknown types the empty
        // list is returned at once.
        if (materialType != 2 && materialType != 3) {
            return result;
        }

        List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
        for (MaterialFeature feature : features) {
            // Keeps every image feature with a URL, in list order, so a multi-image ad yields
            // several entries.
            if (feature.featureType == 2 && !TextUtils.isEmpty(feature.materialUrl)) {
                result.add(feature.materialUrl);
            }
        }
        return result;
    }


    public static boolean isVideoMaterial(@NonNull AdInfo adInfo) {
        return getMaterialType(adInfo) == 1;
    }

    public static boolean isImageMaterial(@NonNull AdInfo adInfo) {
        // A found image feature always has featureType 2, so this is true whenever getImageFeature
        // finds a type-2 feature with a URL.
        return getImageFeature(adInfo).featureType == 2;
    }

    public static int getMaterialType(AdInfo adInfo) {
        // Unknown values map to 0, which getFirstFrame, getCoverUrl and getBlurBackgroundUrl treat
        // as having no material and answer with an empty string.
        switch (adInfo.adMaterialInfo.materialType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    public static boolean isVideoMaterialType(AdInfo adInfo) {
        // Reads the raw field directly and gives the same answer as isVideoMaterial, because
        // getMaterialType passes the value 1 through unchanged.
        return adInfo.adMaterialInfo.materialType == 1;
    }

    @Nullable
    public static List<Integer> getVideoPlayedSegments(@NonNull AdInfo adInfo) {
        // Parses the server's played-segment list into positive integers; the result always holds
        // at least one element.
        String playedSegments = adInfo.adBaseInfo.videoPlayedNS;
        List<Integer> indexList = new ArrayList<>();
        if (!TextUtils.isEmpty(playedSegments)) {
            String delimiter = decode(151, 152, 8897);
            try {
                // The try wraps the whole loop, so a bad part stops parsing but keeps earlier
                // values: parts "5", "abc", "10" give [5].
                String[] indexArray = playedSegments.split(delimiter);
                for (String index : indexArray) {
                    int value = Integer.parseInt(index);
                    // Zero and negative values are dropped rather than stored.
                    if (value > 0) {
                        indexList.add(value);
                    }
                }
            } catch (Exception e) {
                Logger2.logThrowable(e);
            }
        }
        if (indexList.isEmpty()) {
            // When nothing valid was parsed, a single default of 3 is used.
            indexList.add(3);
        }
        return indexList;
    }

    public static boolean isVideoBlackAreaNewStyle(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.mABParams.videoBlackAreaNewStyle != 0;
    }

    public static String getDefaultString() {
        return decode(152, 156, 8649);
    }

    @SuppressLint("DefaultLocale")
    public static String formatMegabytes(float size) {
        // Divides by 1000 twice, so 5,000,000 bytes format as 5 megabytes; String.format without a
        // Locale uses the device default, as the suppressed lint warning notes.
        return String.format(decode(156, 161, 8302), size / 1000 / 1000);
    }

    @Deprecated
    public static String formatInt(int value) {
        return formatWithPattern(value, decode(161, 170, 3995));
    }

    public static String formatWithPattern(int value, String pattern) {
        // A null pattern falls back to a fixed pattern from the table.
        return String.format(pattern == null ? decode(170, 179, 1711) : pattern, value);
    }

    public static String formatDownloadProgress(@NonNull AdInfo adInfo, int progress) {
        // The downloaded size is estimated from the percentage: progress 40 of 10,000,000 bytes
        // gives 4,000,000 bytes, shown beside the total through formatMegabytes.
        return decode(179, 185, 9150) + progress + decode(185, 189, 5482)
                + formatMegabytes(adInfo.totalBytes * (progress / 100.0f)) + decode(189, 190, 7892)
                + formatMegabytes(adInfo.totalBytes) + decode(190, 191, 233);
    }

    public static String getPopupUrl(Context context, @NonNull AdInfo adInfo) {
        // Tries three sources in order: a local file cached by ConfigManager2, then the configured
        // URL, then the URL sent with the ad.
        File popupImages = ConfigManager2.getDownloadPopWindowFile(context);
        if (popupImages.exists()) {
            return Uri.fromFile(popupImages).toString();
        }

        String gifUrl = ConfigManager2.getWindowPopUrl();
        if (!StringUtils2.isNullString(gifUrl)) {
            return gifUrl;
        }
        return adInfo.downloadSafeInfo.windowPopUrl;
    }

    public static String getLandingUrl(Context context, AdTemplate adTemplate, AdInfo adInfo) {
        // A local page is used only when canUseLocalH5Cache allows it: the cached file if it
        // exists, else the configured landing URL; otherwise the ad's own h5Url is returned.
        boolean useLocal = canUseLocalH5Cache(context, adTemplate, adInfo);
        File landingHtml = ConfigManager2.getDownloadLandingPageFile(context);
        if (useLocal && landingHtml.exists()) {
            return Uri.fromFile(landingHtml).toString();
        } else if (useLocal) {
            return ConfigManager2.getLandingH5Url();
        }

        return adInfo.adConversionInfo.h5Url;
    }

    public static String getInstallAppLabel(AdTemplate adTemplate) {
        if (adTemplate != null) {
            SceneImpl adScene = adTemplate.mAdScene;
            // Ad style 2 takes priority and always gets its own fixed label, before the ad's own
            // label is even checked.
            if (adScene != null && adScene.getAdStyle() == 2) {
                return decode(191, 197, 4830);
            }
        }
        String defaultLabel = decode(197, 201, 4326);
        if (adTemplate == null) {
            return defaultLabel;
        }
        // From here adTemplate is non-null, so getAdInfo can be called on it.
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        if (TextUtils.isEmpty(adInfo.adBaseInfo.installAppLabel)) {
            return defaultLabel;
        }
        return adInfo.adBaseInfo.installAppLabel;
    }

    public static boolean isPlayable(AdInfo adInfo, Context context) {
        if (adInfo == null || context == null || adInfo.adConversionInfo == null) {
            return false;
        }
        AdInfo.AdConversionInfo conversionInfo = adInfo.adConversionInfo;
        String playableUrl = conversionInfo.playableUrl;
        // A playable needs a URL with non-blank text after trimming and style info; the
        // orientation check is evaluated first in the return.
        boolean hasPlayable = playableUrl != null && conversionInfo.playableStyleInfo != null
                && !TextUtils.isEmpty(playableUrl.trim());
        return isPlayableOrientationMatch(adInfo, context) && hasPlayable;
    }

    public static long getViewCount(AdInfo adInfo) {
        return adInfo != null && adInfo.adBaseInfo != null ? adInfo.adBaseInfo.viewCount : 0;
    }

    public static boolean isApiBreathLampEnabled(AdInfo adInfo) {
        // The null check runs before isAppAd, which reads adInfo.adBaseInfo.
        if (adInfo == null) return false;
        if (!isAppAd(adInfo)) return false;
        if (adInfo != null && adInfo.adBaseInfo != null && adInfo.adBaseInfo.apiExpParam != null) {
            // A mis-touch setting of 1 turns the breathing lamp off whatever apiBreathLamp says.
            if (adInfo.adBaseInfo.apiExpParam.apiMisTouch == 1) {
                return false;
            }
            return adInfo.adBaseInfo.apiExpParam.apiBreathLamp == 1;
        }
        return false;
    }

    public static boolean isApiAdTagEnabled(AdInfo adInfo) {
        if (!isAppAd(adInfo)) return false;
        if (adInfo != null && adInfo.adBaseInfo != null && adInfo.adBaseInfo.apiExpParam != null) {
            if (adInfo.adBaseInfo.apiExpParam.apiMisTouch == 1) return false;
            // The tag and the breathing lamp exclude each other: when the lamp is on, the tag is
            // never shown.
            if (isApiBreathLampEnabled(adInfo)) return false;
            // Both tag values 1 and 3 enable the tag; other values do not.
            return adInfo.adBaseInfo.apiExpParam.apiAdTag == 1 || adInfo.adBaseInfo.apiExpParam.apiAdTag == 3;
        }
        return false;
    }

    public static String getApiTagTip(AdInfo adInfo) {
        if (adInfo != null && adInfo.adBaseInfo != null && adInfo.adBaseInfo.apiExpParam != null) {
            return adInfo.adBaseInfo.apiExpParam.tagTip;
        }
        return null;
    }

    public static String getMaterialUrl(@NonNull AdInfo adInfo) {
        return getVideoFeature(adInfo).materialUrl;
    }

    public static String getSkipTips(AdInfo adInfo) {
        // A fixed default tip is kept unless the splash info carries a non-empty custom tip.
        String defaultTips = decode(207, 209, 5535);
        if (adInfo == null || adInfo.adSplashInfo == null) return defaultTips;
        if (adInfo.adSplashInfo.skipTips != null && !TextUtils.isEmpty(adInfo.adSplashInfo.skipTips)) {
            defaultTips = adInfo.adSplashInfo.skipTips;
        }
        return defaultTips;
    }

    public static boolean isCountdownShow(AdInfo adInfo) {
        if (adInfo == null || adInfo.adSplashInfo == null) return false;
        return adInfo.adSplashInfo.countdownShow == 1;
    }

    public static boolean isDownloadPauseEnabled(AdInfo adInfo) {
        return null != adInfo && null != adInfo.downloadSafeInfo && adInfo.downloadSafeInfo.downloadPauseEnable;
    }

    public static String getSdkExtraData(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.sdkExtraData;
    }

    public static boolean isOcpcActionType72(@NonNull AdInfo adInfo) {
        return adInfo.ocpcActionType == 72;
    }

    public static boolean isFollowed(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.isFollowed;
    }

    /**
     * 获取广告详情页粉丝数文本，粉丝数小于 200 时返回 null
     */
    @Nullable
    public static String getFansCountText(@NonNull AdInfo adInfo) {
        String format = null;
        int fansCount = adInfo.advertiserInfo.fansCount;
        // Counts under 200 give null, so the caller shows nothing; 200 to 9999 are shown as plain
        // digits.
        if (fansCount >= 200 && fansCount < 10000) {
            format = String.valueOf(fansCount);
        } else if (fansCount >= 10000) {
            // Larger counts are expressed in units of ten thousand: 25000 becomes 2.5 before the
            // decimal pattern and the one-character suffix from the table are applied.
            String value = new DecimalFormat(decode(209, 212, 10408)).format(fansCount / 10000.0);
            format = value + decode(212, 213, 5028);
        }
        return format;
    }

    public static String getBrief(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.brief;
    }

    public static String getUserName(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.userName;
    }

    public static String getPortraitUrl(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.portraitUrl;
    }


    public static boolean isOcpcActionType395(@NonNull AdInfo adInfo) {
        return adInfo.ocpcActionType == 395;
    }

    public static boolean isOcpcEnabled(AdInfo adInfo) {
        // True when either the type-72 or the type-395 rule matches, each also needing its own
        // config switch.
        return isOcpc72Enabled(adInfo) || isOcpc395Enabled(adInfo);
    }

    public static boolean isOcpc72Enabled(AdInfo adInfo) {
        int ocpcSwitch = ConfigManager2.getOcpc72Switch();
        return isOcpcActionType72(adInfo) && ocpcSwitch != 0;
    }

    public static boolean isOcpc395Enabled(AdInfo adInfo) {
        return isOcpcActionType395(adInfo) && ConfigManager2.isOcpc395SwitchOn();
    }


    public static AdProductInfo getAdProductInfo(AdInfo adInfo) {
        return adInfo.adProductInfo;
    }

    /**
     * 获取广告信息 feature 部分
     *
     * @param adInfo 广告信息
     * @return 素材 feature
     */
    @NonNull
    public static MaterialFeature getFirstMaterialFeature(@NonNull AdInfo adInfo) {
        List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
        // An empty list or a null first entry both yield a new empty feature, so callers can read
        // fields without null checks.
        MaterialFeature feature = features.size() > 0 ? features.get(0) : null;
        feature = feature == null ? new MaterialFeature() : feature;
        return feature;
    }

    public static boolean isPlayableLandscape(AdInfo adInfo) {
        // Orientation 0 counts as both landscape and portrait, so such a playable passes either
        // check.
        if (adInfo != null && adInfo.adConversionInfo != null
                && adInfo.adConversionInfo.playableStyleInfo != null
                && (adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 0
                || adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 2)) {
            return true;
        }
        return false;
    }

    public static boolean isPlayablePortrait(AdInfo adInfo) {
        if (adInfo != null && adInfo.adConversionInfo != null
                && adInfo.adConversionInfo.playableStyleInfo != null
                && (adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 0
                || adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 1)) {
            return true;
        }
        return false;
    }

    public static boolean isDetailWebCardStyle(@NonNull AdInfo adInfo) {
        return adInfo.adStyleInfo2.playDetailInfo.detailWebCardInfo.style == 1;
    }

    public static boolean isRewardFullClickEnabled(@NonNull AdInfo adInfo) {
        return adInfo.adStyleInfo2.playDetailInfo.detailCommonInfo.rewardFullClickSwitch == 1;
    }

    public static int getMiddleEndcardShowTime(@NonNull AdInfo adInfo) {
        return adInfo.adStyleInfo2.playDetailInfo.detailCommonInfo.middleEndcardShowTime;
    }

    public static boolean shouldShowVideoAtH5(@NonNull AdInfo adInfo) {
        // App ads never show the video on the H5 page while ConfigManager2 reports H5 as
        // restricted.
        boolean isTemplate = ConfigManager2.isH5Restricted() && AdInfoHelper.isAppAd(adInfo);
        if (isTemplate) return false;
        boolean showVideoAtH5 = adInfo.adBaseInfo.mABParams.showVideoAtH5 != 0;
        if (!showVideoAtH5) return false;
        // Even with the A/B flag on, a missing h5Url makes this false because there is no page to
        // show.
        return !StringUtils2.isNullString(adInfo.adConversionInfo.h5Url);
    }

    public static boolean shouldShowLandingPageInApp(@NonNull AdInfo adInfo) {
        // Applies only to app ads and is blocked while an OCPC rule is enabled;
        // shouldShowLandingPageH5 covers the non-app ads with the same showLandingPage flag.
        return isAppAd(adInfo) && adInfo.adRewardInfo.showLandingPage == 1 && !isOcpcEnabled(adInfo);
    }

    public static boolean shouldShowLandingPageH5(@NonNull AdInfo adInfo) {
        return !isAppAd(adInfo) && adInfo.adRewardInfo.showLandingPage == 1;
    }

    @NonNull
    public static int[] parseActionBarTimes(@NonNull AdInfo adInfo) {
        int[] times = new int[3];
        String actionBarTimes = adInfo.adBaseInfo.mABParams.drawActionBarTimes;
        // All three slots start at 3 seconds, so an empty value, a short list or a parse failure
        // leaves usable defaults.
        times[0] = 3;
        times[1] = 3;
        times[2] = 3;
        if (TextUtils.isEmpty(actionBarTimes)) {
            return times;
        }

        String delimiter = decode(213, 214, 2414);
        try {
            String[] timeArray = actionBarTimes.split(delimiter);

            // Fewer than three parts leaves all defaults; extra parts beyond the third are
            // ignored.
            if (timeArray.length < 3) {
                return times;
            }
            // Slots are overwritten one at a time, so a failure part way keeps earlier results:
            // "2", "x", "5" gives [2, 3, 3].
            times[0] = Integer.parseInt(timeArray[0]);
            times[1] = Integer.parseInt(timeArray[1]);
            times[2] = Integer.parseInt(timeArray[2]);
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }

        return times;
    }

    public static int getFirstActionBarTime(@NonNull AdInfo adInfo) {
        int[] times = parseActionBarTimes(adInfo);
        if (times.length < 3) {
            return 3;
        }
        // Non-positive values fall back to 3 seconds.
        return times[0] > 0 ? times[0] : 3;
    }

    public static int getSecondActionBarTime(@NonNull AdInfo adInfo) {
        int[] times = parseActionBarTimes(adInfo);
        if (times.length < 3) {
            return 6;
        }
        // Times are cumulative: parsed values 2, 4, 5 give a second time of 4 + 2 = 6.
        return (times[1] > 0 ? times[1] : 3) + getFirstActionBarTime(adInfo);
    }

    public static int getThirdActionBarTime(@NonNull AdInfo adInfo) {
        int[] times = parseActionBarTimes(adInfo);
        if (times.length < 3) {
            return 9;
        }
        // Continuing that example, the third time is 5 + 6 = 11; each call reparses the string, so
        // the three getters always agree.
        return (times[2] > 0 ? times[2] : 3) + getSecondActionBarTime(adInfo);
    }

    /**
     * 获取首帧图信息
     * firstFrameUrl 未配置时使用 coverUrl
     *
     * @param adInfo 广告信息
     * @return 首帧图信息
     */
    @NonNull
    public static VideoCoverInfo getFirstFrameVideoInfo(@NonNull AdInfo adInfo) {
        // Starts from the first frame and the video feature's size; an empty or invalid URL or a
        // zero side switches to the cover.
        String url = getFirstFrame(adInfo);
        int width = getVideoWidth(adInfo);
        int height = getVideoHeight(adInfo);
        boolean isLoaded = true;
        boolean isCover = false;
        if (StringUtils2.isNullString(url) || StringUtils2.isInvalid(url) || width == 0 || height == 0) {
            url = getCoverUrl(adInfo);
            // getWidth and getHeight read the same video feature as getVideoWidth and
            // getVideoHeight, so only the URL and the isCover flag actually change on fallback.
            width = getWidth(adInfo);
            height = getHeight(adInfo);
            isCover = true;
        }
        Logger2.d(decode(239, 251, 6084), decode(214, 223, 7963) + url + decode(223, 233, 6095) + isCover
                + decode(233, 239, 3898) + isLoaded);
        // isLoaded is always true here; isCover tells the caller which URL source was used.
        return new VideoCoverInfo(url, width, height, isLoaded, isCover);
    }

    /**
     * 获取封面图信息
     * coverUrl 未配置时使用 firstFrameUrl
     *
     * @param adInfo 广告信息
     * @return 封面图信息
     */
    @NonNull
    public static VideoCoverInfo getCoverVideoInfo(@NonNull AdInfo adInfo) {
        String url = getCoverUrl(adInfo);
        int width = getWidth(adInfo);
        int height = getHeight(adInfo);
        boolean isLoaded = true;
        boolean isCover = true;
        // The mirror of getFirstFrameVideoInfo: the cover is tried first and the first frame is
        // the fallback, without the isInvalid test on the URL.
        if (StringUtils2.isNullString(url) || width == 0 || height == 0) {
            url = getFirstFrame(adInfo);
            width = getVideoWidth(adInfo);
            height = getVideoHeight(adInfo);
            isCover = false;
        }
        return new VideoCoverInfo(url, width, height, isLoaded, isCover);
    }

    public static VideoCoverInfo getWebpVideoInfo(@NonNull AdInfo adInfo) {
        String url = getWebpCoverUrl(adInfo);
        // Webp cover first, then the plain cover; if both are empty or a side is zero, the first
        // frame is used as in getCoverVideoInfo.
        if (StringUtils2.isNullString(url)) {
            url = getCoverUrl(adInfo);
        }
        int width = getWidth(adInfo);
        int height = getHeight(adInfo);
        boolean isLoaded = true;
        boolean isCover = true;
        if (StringUtils2.isNullString(url) || width == 0 || height == 0) {
            url = getFirstFrame(adInfo);
            width = getVideoWidth(adInfo);
            height = getVideoHeight(adInfo);
            isCover = false;
        }
        return new VideoCoverInfo(url, width, height, isLoaded, isCover);
    }

    public static String getActionBarColor(@NonNull AdInfo adInfo) {
        String color = adInfo.adBaseInfo.adActionBarColor;
        // The server color is used only when it matches the table's pattern; otherwise a fixed
        // default color is returned.
        if (!StringUtils2.isNullString(color) && color.matches(decode(251, 300, 886))) {
            return color;
        }

        return decode(300, 309, 940);
    }

    public static String getTipbarText(AdInfo adInfo) {
        String text = adInfo.downloadSafeInfo.webPageTipbarText;
        if (!TextUtils.isEmpty(text)) {
            return text;
        }

        return decode(309, 321, 2408);
    }

    public static AdInfo.DownloadSafeInfo getDownloadSafeInfo(AdInfo adInfo) {
        return adInfo.downloadSafeInfo;
    }

    public static boolean isWebPageTipbarEnabled(AdInfo adInfo) {
        return adInfo.downloadSafeInfo.webPageTipbarSwitch;
    }

    // 将广告状态码映射为 0~3 的类型
    public static int getStatusType(AdInfo adInfo) {
        // Status 0 maps to type 1, statuses 1 to 4 to type 2, status 8 to type 3, and a null ad or
        // any other status to 0.
        int type = 0;
        if (adInfo != null) {
            int status = adInfo.status;
            if (0 == status) {
                type = 1;
            }
            else if (1 == status || 2 == status
                    || 3 == status || 4 == status) {
                type = 2;
            }
            else if (8 == status) {
                type = 3;
            }
        }
        return type;
    }

    @Nullable
    public static String getCorporationName(AdInfo adInfo) {
        return adInfo != null ? adInfo.adBaseInfo.corporationName : null;
    }

    @Nullable
    public static String getPermissionInfo(AdInfo adInfo) {
        return adInfo != null ? adInfo.downloadSafeInfo.permissionInfo : null;
    }

    @Nullable
    public static String getAppPermissionInfoUrl(AdInfo adInfo) {
        return adInfo != null ? adInfo.downloadSafeInfo.appPermissionInfoUrl : null;
    }

    @Nullable
    public static String getAppPrivacyUrl(AdInfo adInfo) {
        return adInfo != null ? adInfo.downloadSafeInfo.appPrivacyUrl : null;
    }

    @Nullable
    public static String getAppVersion(AdInfo adInfo) {
        return adInfo != null ? adInfo.adBaseInfo.appVersion : null;
    }

    public static long getPackageSize(AdInfo adInfo) {
        return adInfo != null ? adInfo.adBaseInfo.packageSize : 0;
    }

    @Nullable
    public static String getPlayableUrl(AdInfo adInfo) {
        return adInfo != null && adInfo.adConversionInfo != null ? adInfo.adConversionInfo.playableUrl : null;
    }

    @Nullable
    public static String getCallbackUrl(AdInfo adInfo) {
        return adInfo != null && adInfo.adConversionInfo != null ? adInfo.adConversionInfo.callbackUrl : null;
    }

    public static boolean isVideoVoice(AdInfo adInfo) {
        return adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.videoVoice;
    }

    /**
     * 获取广告是否支持浏览
     *
     * @param adInfo 广告信息
     * @return true if ad browse available
     */
    public static boolean isBrowseEnabled(AdInfo adInfo) {
        // Browsing needs a non-empty H5 URL, a non-app ad and the ad's browse flag set to 1.
        return !TextUtils.isEmpty(getH5Url(adInfo)) && !isAppAd(adInfo) && adInfo.adStyleInfo.adBrowseInfo.enableAdBrowse == 1;
    }

    public static int getVideoDuration(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.videoDuration : 0;
    }

    public static String formatIndexLabel(int index) {
        return decode(321, 327, 6325) + index + decode(327, 328, 9224);
    }

    public static String getPlaceholderText(@NonNull AdInfo adInfo, int recoCount) {
        return decode(328, 332, 5461);
    }

    public static boolean canUseLocalH5Cache(Context context, AdTemplate adTemplate, AdInfo adInfo) {
        if (adTemplate == null || adInfo == null || adTemplate.mAdScene == null) {
            return false;
        }
        // Every gate must pass: portrait screen, no H5 restriction, ad style 1, 2 or 3, an app ad
        // whose attribute type is 1, and template data present in config.
        boolean isPortrait = NetworkUtils.isPortrait(context);
        if (!isPortrait) {
            return false;
        }
        boolean isTwoDC = ConfigManager2.isH5Restricted();
        if (isTwoDC) {
            return false;
        }
        int slotType = adTemplate.mAdScene.getAdStyle();
        boolean isAdSlotMatch = slotType == 1 || slotType == 3
                || slotType == 2;
        if (!isAdSlotMatch) {
            return false;
        }
        boolean isAppAd = adInfo.adBaseInfo.adAttributeType == 1
                && AdInfoHelper.isAppAd(adInfo);
        return isAppAd && ConfigManager2.hasTemplateData();
    }

    public static boolean isPlayableOrientationMatch(AdInfo adInfo, Context context) {
        // Compares the playable's orientation with the current screen, so the same ad can be
        // playable in one orientation and not the other.
        if (NetworkUtils.isPortrait(context)) {
            return isPlayablePortrait(adInfo);
        } else {
            return isPlayableLandscape(adInfo);
        }
    }

    @Nullable
    public static SpannableString getHighlightedFansCount(AdInfo adInfo, @ColorInt int color) {
        String fansStr = getFansCountText(adInfo);
        if (fansStr != null) {
            // Embeds the fans text in a fixed template and then looks it up again, since its
            // position depends on the template.
            String content = String.format(decode(332, 343, 3351), fansStr);
            int index = content.indexOf(fansStr);
            if (index >= 0) {
                SpannableString ss = new SpannableString(content);
                // Only the first occurrence of the fans text is coloured; if the template had no
                // placeholder for it, indexOf gives -1 and null is returned.
                ss.setSpan(new ForegroundColorSpan(color), index, index + fansStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                return ss;
            }
        }
        return null;
    }

    public static String formatTagLabel(int index) {
        return decode(343, 348, 5313) + index + decode(348, 349, 1846);
    }

    public static String getFirstFrame(@NonNull AdInfo adInfo) {
        // Image types 2 and 3 try image features first and then fall through to the video scan
        // below; video type 1 goes straight to that scan; unknown types return the empty string.
        String url = "";
        int materialType = getMaterialType(adInfo);
        switch (materialType) {
            case 1:
                break;
            case 2:
            case 3:
                List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
                for (MaterialFeature feature : features) {
                    if (feature.featureType == 2 && !TextUtils.isEmpty(feature.firstFrame)) {
                        url = feature.firstFrame;
                        return url;
                    }
                }
                break;
            default:
                return url;
        }

        // The first video feature with a non-empty first frame wins; if none has one, the empty
        // string is returned.
        List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
        for (MaterialFeature feature : features) {
            if (feature.featureType == 1 && !TextUtils.isEmpty(feature.firstFrame)) {
                url = feature.firstFrame;
                break;
            }
        }
        return url;
    }

    public static boolean isThirdDownloadSupported(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.supportThirdDownload == 1;
    }

    public static int getVideoWidth(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.videoWidth : 0;
    }

    public static int getVideoHeight(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.videoHeight : 0;
    }

    public static String getCoverUrl(@NonNull AdInfo adInfo) {
        // Same routing as getFirstFrame: image types try image features, then fall through to
        // video covers.
        String url = "";
        int materialType = getMaterialType(adInfo);
        switch (materialType) {
            case 1:
                break;
            case 2:
            case 3:
                List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
                for (MaterialFeature feature : features) {
                    // For an image feature its material URL is preferred over its cover URL; a
                    // feature with neither is skipped.
                    if (feature.featureType == 2) {
                        if (!TextUtils.isEmpty(feature.materialUrl)) {
                            url = feature.materialUrl;
                            return url;
                        } else {
                            if (!TextUtils.isEmpty(feature.coverUrl)) {
                                url = feature.coverUrl;
                                return url;
                            }
                        }
                    }
                }
                break;
            default:
                return url;
        }

        List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
        for (MaterialFeature feature : features) {
            if (feature.featureType == 1 && !TextUtils.isEmpty(feature.coverUrl)) {
                url = feature.coverUrl;
                break;
            }
        }
        return url;
    }

    public static String getBlurBackgroundUrl(@NonNull AdInfo adInfo) {
        // Image types try image features' blur URLs; video material and image types without a
        // match use the first feature in the list.
        String url = "";
        int materialType = getMaterialType(adInfo);
        switch (materialType) {
            case 1:
                break;
            case 2:
            case 3:
                List<MaterialFeature> features = adInfo.adMaterialInfo.materialFeatureList;
                for (MaterialFeature feature : features) {
                    if (feature.featureType == 2 && !TextUtils.isEmpty(feature.blurBackgroundUrl)) {
                        url = feature.blurBackgroundUrl;
                        return url;
                    }
                }
                break;
            default:
                return url;
        }
        return getFirstMaterialFeature(adInfo).blurBackgroundUrl;
    }

    public static String getWebpCoverUrl(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.webpCoverUrl : "";
    }

    public static int getWidth(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.videoWidth : 0;
    }

    public static int getHeight(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.videoHeight : 0;
    }

    public static long getPhotoId(@NonNull AdInfo adInfo) {
        MaterialFeature feature = getVideoFeature(adInfo);
        return feature != null ? feature.photoId : 0;
    }

    public static String getOpenAppLabel(AdInfo adInfo) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.adBaseInfo.openAppLabel)) {
            return adInfo.adBaseInfo.openAppLabel;
        }
        return decode(349, 353, 5899);
    }

    public static long getRewardTime(@NonNull AdInfo adInfo) {
        return adInfo.adRewardInfo.rewardTime;
    }

    public static long getSkipShowTimeMs(@NonNull AdInfo adInfo) {
        // Converts seconds to milliseconds with long arithmetic: 5 seconds give 5000.
        return adInfo.adRewardInfo.skipShowTime * 1000L;
    }

    public static long getRewardTimeMs(@NonNull AdInfo adInfo) {
        return adInfo.adRewardInfo.rewardTime * 1000L;
    }

    public static String getAdDescription(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.adDescription;
    }

    public static String getAppIconUrl(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appIconUrl;
    }

    public static String getAuthorIconGuide(@NonNull AdInfo adInfo){
        return adInfo.advertiserInfo.authorIconGuide;
    }

    public static String getAppName(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appName;
    }

    public static String getProductName(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.productName;
    }

    public static String getAppPackageName(AdInfo adInfo) {
        return adInfo != null && adInfo.adBaseInfo != null ? adInfo.adBaseInfo.appPackageName : null;
    }

    public static String getDownloadCountDesc(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appDownloadCountDesc;
    }

    public static float getAppScoreRating(@NonNull AdInfo adInfo) {
        // Scores are stored multiplied by ten: 42 gives 4.2, and zero or negative scores give 0.
        int appRatingScore = adInfo.adBaseInfo.appScore;
        if (appRatingScore <= 0) {
            return 0.0f;
        }
        return appRatingScore / 10.0f;
    }

    /**
     * 获取广告主名称
     */
    @NonNull
    public static String getAdvertiserName(@NonNull AdInfo adInfo) {
        // App ads start from the app name, other ads from the product name.
        String advertiserName = "";
        if (isAppAd(adInfo)) {
            advertiserName = AdInfoHelper.getAppName(adInfo);
        } else {
            advertiserName = AdInfoHelper.getProductName(adInfo);
        }

        // 获取不到推广应用名称 则返回广告主名称
        if (TextUtils.isEmpty(advertiserName)) {
            // An empty name falls back to the advertiser's raw user name, then to a fixed default,
            // so the result is never empty.
            advertiserName = adInfo.advertiserInfo.rawUserName;
        }
        //如果为空 则使用默认名称
        if (TextUtils.isEmpty(advertiserName)) {
            advertiserName = decode(201, 207, 6470);
        }
        return advertiserName;
    }

    /**
     * 头像图片URL获取
     */
    public static String getAvatarUrl(@NonNull AdInfo adInfo) {
        // App ads prefer the app icon; every other case, including an app ad with no icon, uses
        // the advertiser portrait.
        if (isAppAd(adInfo)) {
            String portraitUrl = getAppIconUrl(adInfo);
            if (!StringUtils2.isNullString(portraitUrl)) {
                return portraitUrl;
            }
        }
        return adInfo.advertiserInfo.portraitUrl;
    }

    /** The item's e-commerce patch (set on its ad's play-detail style), or null. */
    public static AdStyleInfo.PlayDetailInfo.PatchEcInfo getPatchEcInfo(@NonNull AdTemplate adTemplate) {
        if (!AdInfoHelper2.isAd(adTemplate)) {
            return null;
        }
        // Walks style, then play detail, then patch, stopping at the first missing level so no
        // null is dereferenced.
        AdStyleInfo style = AdInfoHelper2.getAdInfo(adTemplate).adStyleInfo;
        AdStyleInfo.PlayDetailInfo.PatchAdInfo patch = style == null || style.playDetailInfo == null ? null
                : style.playDetailInfo.patchAdInfo;
        // A patch of any other subclass gives null, so callers only receive the e-commerce form.
        return patch instanceof AdStyleInfo.PlayDetailInfo.PatchEcInfo ? (AdStyleInfo.PlayDetailInfo.PatchEcInfo) patch : null;
    }
}
