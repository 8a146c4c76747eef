package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.RawJson;
import com.kwad.sdk.core.parser.kwai.ActionBarInfoParser;
import com.kwad.sdk.core.parser.kwai.AdBrowseInfoParser;
import com.kwad.sdk.core.parser.kwai.AdStyleInfoParser;
import com.kwad.sdk.core.parser.kwai.AdWebCardInfoParser;
import com.kwad.sdk.core.parser.kwai.BannerAdInfoParser;
import com.kwad.sdk.core.parser.kwai.DetailCommonInfoJsonParser;
import com.kwad.sdk.core.parser.kwai.DetailTopToolBarInfoJsonParser;
import com.kwad.sdk.core.parser.kwai.DetailWebCardInfoJsonParser;
import com.kwad.sdk.core.parser.kwai.DrawAdInfoParser;
import com.kwad.sdk.core.parser.kwai.EndTopToolBarInfoParser;
import com.kwad.sdk.core.parser.kwai.ExposeTagInfoParser;
import com.kwad.sdk.core.parser.kwai.ExtraDisplayInfoParser;
import com.kwad.sdk.core.parser.kwai.FeedAdInfoParser;
import com.kwad.sdk.core.parser.kwai.HorizontalPatchAdInfoParser;
import com.kwad.sdk.core.parser.kwai.PatchAdInfoParser;
import com.kwad.sdk.core.parser.kwai.PatchEcInfoParser;
import com.kwad.sdk.core.parser.kwai.PlayDetailInfoConverter;
import com.kwad.sdk.core.parser.kwai.PlayEndInfoParser;

import java.util.List;

import org.json.JSONObject;

public class AdStyleInfo implements ErrorInfo {
    public AdStyleInfo.PlayDetailInfo playDetailInfo;
    public AdStyleInfo.PlayEndInfo playEndInfo;
    public AdStyleInfo.FeedAdInfo feedAdInfo;
    public AdStyleInfo.AdBrowseInfo adBrowseInfo;
    public AdStyleInfo.BannerAdInfo bannerAdInfo;
    public AdStyleInfo.ExtraDisplayInfo extraDisplayInfo;
    public boolean slideClick;

    @Override
    public void parseJson(JSONObject json) {
        new AdStyleInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdStyleInfoParser().toJson(this, null);
    }

    public static class AdBrowseInfo implements ErrorInfo {
        public int enableAdBrowse;
        public int adBrowseDuration;

        @Override
        public void parseJson(JSONObject json) {
            new AdBrowseInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AdBrowseInfoParser().toJson(this, null);
        }
    }

    public static class BannerAdInfo implements ErrorInfo {
        public String bannerAdWebUrl;

        @Override
        public void parseJson(JSONObject json) {
            new BannerAdInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new BannerAdInfoParser().toJson(this, null);
        }
    }

    public static class ExposeTagInfo implements ErrorInfo {
        public String text;

        @Override
        public void parseJson(JSONObject json) {
            new ExposeTagInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ExposeTagInfoParser().toJson(this, null);
        }
    }

    public static class ExtraDisplayInfo implements ErrorInfo {
        public List<AdStyleInfo.ExposeTagInfo> exposeTagInfoList;

        @Override
        public void parseJson(JSONObject json) {
            new ExtraDisplayInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ExtraDisplayInfoParser().toJson(this, null);
        }
    }

    public static class FeedAdInfo implements ErrorInfo {
        public String templateConfig;
        public double heightRatio;

        @Override
        public void parseJson(JSONObject json) {
            new FeedAdInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new FeedAdInfoParser().toJson(this, null);
        }
    }

    public static class PlayDetailInfo implements ErrorInfo {
        public int type;
        public AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo;
        public AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo;
        public AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo;
        public AdStyleInfo.PlayDetailInfo.PatchAdInfo patchAdInfo;
        public AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo;
        public AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo;
        public AdStyleInfo.PlayDetailInfo.DrawAdInfo drawAdInfo;

        @Override
        public void parseJson(JSONObject json) {
            new PlayDetailInfoConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PlayDetailInfoConverter().toJson(this, null);
        }

        public static class ActionBarInfo implements ErrorInfo {
            public long translateBtnShowTime;
            public long lightBtnShowTime;
            public long cardShowTime;

            @Override
            public void parseJson(JSONObject json) {
                new ActionBarInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new ActionBarInfoParser().toJson(this, null);
            }
        }

        public static class DetailCommonInfo implements ErrorInfo {
            public int middleEndcardShowTime;
            public int rewardFullClickSwitch;

            @Override
            public void parseJson(JSONObject json) {
                new DetailCommonInfoJsonParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new DetailCommonInfoJsonParser().toJson(this, null);
            }
        }

        public static class DetailTopToolBarInfo implements ErrorInfo {
            public long callButtonShowTime;
            public String callButtonDescription;
            public String rewardIconUrl;
            public String rewardCallDescription;
            public int style;
            public long maxTimeOut;

            @Override
            public void parseJson(JSONObject json) {
                new DetailTopToolBarInfoJsonParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new DetailTopToolBarInfoJsonParser().toJson(this, null);
            }
        }

        public static class DetailWebCardInfo implements ErrorInfo {
            public int style;
            public long maxTimeOut;
            public long typeLandscape;
            public long typePortrait;
            public String cardUrl;
            public String cardData;
            public long cardShowTime;

            @Override
            public void parseJson(JSONObject json) {
                new DetailWebCardInfoJsonParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new DetailWebCardInfoJsonParser().toJson(this, null);
            }
        }

        public static class DrawAdInfo implements ErrorInfo {
            public boolean forcedWatch;

            @Override
            public void parseJson(JSONObject json) {
                new DrawAdInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new DrawAdInfoParser().toJson(this, null);
            }
        }

        public static class PatchAdInfo implements ErrorInfo {
            public String weakStyleIcon;
            public String weakStyleTitle;
            public String weakStyleDownloadingTitle;
            public String weakStyleAdMark;
            public long weakStyleAppearTime;
            public boolean weakStyleEnableClose;
            public int typePortrait;
            public String strongStyleCardUrl;
            public long strongStyleAppearTime;
            public String strongStyleTitle;
            public String strongStyleSubTitle;
            public String strongStyleAdMark;
            public boolean strongStyleEnableClose;
            public long weakStyleShowTime;
            public long strongStyleShowTime;

            @Override
            public void parseJson(JSONObject json) {
                new PatchAdInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new PatchAdInfoParser().toJson(this, null);
            }
        }

        /** An e-commerce patch: the patch's weak bar and strong card, with the product it sells. */
        public static class PatchEcInfo extends PatchAdInfo {
            public String strongStyleItemId;
            public String strongStylePicUrl;
            public String strongStyleItemUrl;
            public String strongStyleItemPrice;
            public String strongStylePriceAfterComm;
            public String strongStyleUserCommAmountBuying;
            public String strongStyleUserCommAmountSharing;
            public String nebulaKwaiLink;
            public String linkCode;
            public int platformTypeCode;

            @Override
            public void parseJson(JSONObject json) {
                new PatchEcInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new PatchEcInfoParser().toJson(this, null);
            }

            public String getStrongStyleItemId() {
                return strongStyleItemId;
            }

            public String getStrongStylePicUrl() {
                return strongStylePicUrl;
            }

            public String getStrongStyleItemUrl() {
                return strongStyleItemUrl;
            }

            public String getStrongStyleItemPrice() {
                return strongStyleItemPrice;
            }

            public String getStrongStylePriceAfterComm() {
                return strongStylePriceAfterComm;
            }

            public String getStrongStyleUserCommAmountBuying() {
                return strongStyleUserCommAmountBuying;
            }

            public String getStrongStyleUserCommAmountSharing() {
                return strongStyleUserCommAmountSharing;
            }
        }

        public static class WidgetAdInfo extends RawJson {
        }
    }

    public static class PlayEndInfo implements ErrorInfo {
        public int type;
        public int showLandingPage3;
        public AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo;
        public AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo;
        public AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo horizontalPatchAdInfo;

        @Override
        public void parseJson(JSONObject json) {
            new PlayEndInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PlayEndInfoParser().toJson(this, null);
        }

        public static class AdWebCardInfo implements ErrorInfo {
            public long typeLandscape;
            public long typePortrait;
            public String cardUrl;
            public String cardData;
            public int cardShowPlayCount;
            public long cardShowTime;
            public long cardDelayTime;

            @Override
            public void parseJson(JSONObject json) {
                new AdWebCardInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new AdWebCardInfoParser().toJson(this, null);
            }
        }

        public static class EndTopToolBarInfo implements ErrorInfo {
            public String callButtonDescription;
            public String rewardIconUrl;

            @Override
            public void parseJson(JSONObject json) {
                new EndTopToolBarInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new EndTopToolBarInfoParser().toJson(this, null);
            }
        }

        public static class HorizontalPatchAdInfo implements ErrorInfo {
            public String patchCardUrl;

            @Override
            public void parseJson(JSONObject json) {
                new HorizontalPatchAdInfoParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new HorizontalPatchAdInfoParser().toJson(this, null);
            }
        }
    }
}
