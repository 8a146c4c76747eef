package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdAggregateInfoParser;
import com.kwad.sdk.core.parser.kwai.AdBaseInfoParser;
import com.kwad.sdk.core.parser.kwai.AdConversionInfoJsonConverter;
import com.kwad.sdk.core.parser.kwai.AdInfoJsonConverter;
import com.kwad.sdk.core.parser.kwai.AdMaterialInfoJsonConverter;
import com.kwad.sdk.core.parser.kwai.AdPreloadInfoJsonConverter;
import com.kwad.sdk.core.parser.kwai.AdRewardInfoParser;
import com.kwad.sdk.core.parser.kwai.AdSplashInfoParser;
import com.kwad.sdk.core.parser.kwai.AdTrackInfoParser;
import com.kwad.sdk.core.parser.kwai.AdvertiserInfoParser;
import com.kwad.sdk.core.parser.kwai.ComplianceInfoJsonParser;
import com.kwad.sdk.core.parser.kwai.DownloadSafeInfoParser;
import com.kwad.sdk.core.parser.kwai.H5ConfigParser;
import com.kwad.sdk.core.parser.kwai.MaterialFeatureJsonParser;
import com.kwad.sdk.core.parser.kwai.MaterialSizeJsonParser;
import com.kwad.sdk.core.parser.kwai.PlayableStyleInfoParser;

import java.util.List;

import org.json.JSONObject;

public class AdInfo implements ErrorInfo {
    public List<AdInfo.AdTrackInfo> adTrackInfoList;
    public AdInfo.AdBaseInfo adBaseInfo;
    public AdInfo.AdvertiserInfo advertiserInfo;
    public AdInfo.AdConversionInfo adConversionInfo;
    public AdInfo.AdMaterialInfo adMaterialInfo;
    public AdInfo.DownloadSafeInfo downloadSafeInfo;
    public int status;
    public int progress;
    public long soFarBytes;
    public long totalBytes;
    public String downloadFilePath;
    public String downloadId;
    public AdInfo.AdPreloadInfo adPreloadInfo;
    public AdInfo.AdSplashInfo adSplashInfo;
    public AdStyleInfo adStyleInfo;
    public AdStyleInfo adStyleInfo2;
    public AdInfo.AdAggregateInfo adAggregateInfo;
    public AdInfo.AdRewardInfo adRewardInfo;
    public AdProductInfo adProductInfo;
    public int ocpcActionType;

    @Override
    public void parseJson(JSONObject json) {
        new AdInfoJsonConverter().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdInfoJsonConverter().toJson(this, null);
    }

    public static class AdAggregateInfo implements ErrorInfo {
        public int aggregateAdType;
        public String upperTab;
        public String hotTagUrl;

        @Override
        public void parseJson(JSONObject json) {
            new AdAggregateInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdAggregateInfoParser().toJson(this, null);
        }
    }

    public static class AdBaseInfo implements ErrorInfo {
        public List<String> appImageUrl;
        public long creativeId;
        public int adSourceType;
        public long viewCount;
        public String sdkExtraData;
        public String adDescription;
        public String installAppLabel;
        public String openAppLabel;
        public String adMarkIcon;
        public String adGrayMarkIcon;
        public String adSourceDescription;
        public int adOperationType;
        public String adActionDescription;
        public String adActionBarColor;
        public int adShowDuration;
        public String appName;
        public String appIconUrl;
        public String appPackageName;
        public int appScore;
        public String appDownloadCountDesc;
        public String appCategory;
        public String appVersion;
        public String corporationName;
        public long packageSize;
        public AdInfo.MaterialSize appImageSize;
        public String appDescription;
        public int enableSkipAd;
        public int adCacheSwitch;
        public long adCacheSecond;
        public int skipSecond;
        public int ecpm;
        public String videoPlayedNS;
        public String productName;
        public ABParams mABParams = new ABParams();
        public String showUrl;
        public String clickUrl;
        public String convUrl;
        public int adAttributeType;
        public AdInfo.H5Config apiExpParam;
        public int taskType;

        @Override
        public void parseJson(JSONObject json) {
            new AdBaseInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdBaseInfoParser().toJson(this, null);
        }
    }

    public static class AdConversionInfo implements ErrorInfo {
        public String h5Url;
        public int h5Type;
        public String deeplinkUrl;
        public String appDownloadUrl;
        public String marketUrl;
        public int supportThirdDownload;
        public int retryH5TimeStep;
        public String playableUrl;
        public AdInfo.PlayableStyleInfo playableStyleInfo;
        public String callbackUrl;

        @Override
        public void parseJson(JSONObject json) {
            new AdConversionInfoJsonConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdConversionInfoJsonConverter().toJson(this, null);
        }
    }

    public static class AdMaterialInfo implements ErrorInfo {
        public List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList;
        public int materialType;
        public boolean videoVoice;

        @Override
        public void parseJson(JSONObject json) {
            new AdMaterialInfoJsonConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdMaterialInfoJsonConverter().toJson(this, null);
        }

        public static class MaterialFeature implements ErrorInfo {
            public int featureType;
            public String materialUrl;
            public long photoId;
            public String coverUrl;
            public int videoDuration;
            public String firstFrame;
            public String blurBackgroundUrl;
            public String webpCoverUrl;
            public int videoWidth;
            public int videoHeight;
            public long likeCount;
            public long commentCount;
            public int source;
            public String ruleId;

            @Override
            public void parseJson(JSONObject json) {
                new MaterialFeatureJsonParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new MaterialFeatureJsonParser().toJson(this, null);
            }
        }
    }

    public static class AdPreloadInfo implements ErrorInfo {
        public String preloadId;
        public int preloadType;
        public String preloadTips;
        public int validityPeriod;

        @Override
        public void parseJson(JSONObject json) {
            new AdPreloadInfoJsonConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdPreloadInfoJsonConverter().toJson(this, null);
        }
    }

    public static class AdRewardInfo implements ErrorInfo {
        public int skipShowTime;
        public int rewardTime;
        public int showLandingPage;

        @Override
        public void parseJson(JSONObject json) {
            new AdRewardInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdRewardInfoParser().toJson(this, null);
        }
    }

    public static class AdSplashInfo implements ErrorInfo {
        public int logoPosition;
        public int skipSecond;
        public int mute;
        public String skipTips;
        public String speakerMuteIconUrl;
        public String speakerIconUrl;
        public int imageDisplaySecond;
        public int countdownShow;
        public int fullScreenClickSwitch;
        public int splashCloseButtonNewStyleSwitch;
        public int splashShowClickButtonSwitch;

        @Override
        public void parseJson(JSONObject json) {
            new AdSplashInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdSplashInfoParser().toJson(this, null);
        }
    }

    public static class AdTrackInfo implements ErrorInfo {
        public List<String> urls;
        public int type;

        @Override
        public void parseJson(JSONObject json) {
            new AdTrackInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdTrackInfoParser().toJson(this, null);
        }
    }

    public static class AdvertiserInfo implements ErrorInfo {
        public long userId;
        public String userName;
        public String rawUserName;
        public String userGender;
        public String portraitUrl;
        public String adAuthorText;
        public String authorIconGuide;
        public boolean isFollowed;
        public int fansCount;
        public String brief;

        @Override
        public void parseJson(JSONObject json) {
            new AdvertiserInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdvertiserInfoParser().toJson(this, null);
        }
    }

    public static class ComplianceInfo implements ErrorInfo {
        public int materialJumpType;
        public int actionBarType;
        public int describeBarType;
        public int titleBarTextSwitch;

        @Override
        public void parseJson(JSONObject json) {
            new ComplianceInfoJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ComplianceInfoJsonParser().toJson(this, null);
        }
    }

    public static class DownloadSafeInfo implements ErrorInfo {
        public String permissionInfo;
        public String appPrivacyUrl;
        public String appPermissionInfoUrl;
        public int windowPopType;
        public boolean downloadPauseEnable;
        public String windowPopUrl;
        public boolean webPageTipbarSwitch;
        public String webPageTipbarText;
        public String autoDownloadUrl;
        public AdInfo.ComplianceInfo complianceInfo;

        @Override
        public void parseJson(JSONObject json) {
            new DownloadSafeInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new DownloadSafeInfoParser().toJson(this, null);
        }
    }

    public static class H5Config implements ErrorInfo {
        public int apiMisTouch;
        public int apiAdTag;
        public int apiBreathLamp;
        public String tagTip;

        @Override
        public void parseJson(JSONObject json) {
            new H5ConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new H5ConfigParser().toJson(this, null);
        }
    }

    public static class MaterialSize implements ErrorInfo {
        public int width;
        public int height;

        @Override
        public void parseJson(JSONObject json) {
            new MaterialSizeJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new MaterialSizeJsonParser().toJson(this, null);
        }
    }

    public static class PlayableStyleInfo implements ErrorInfo {
        public int playableOrientation;

        @Override
        public void parseJson(JSONObject json) {
            new PlayableStyleInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PlayableStyleInfoParser().toJson(this, null);
        }
    }
}
