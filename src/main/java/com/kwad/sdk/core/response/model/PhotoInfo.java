package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.RawJson;
import com.kwad.sdk.core.parser.kwai.AuthorInfoParser;
import com.kwad.sdk.core.parser.kwai.CoverInfoParser;
import com.kwad.sdk.core.parser.kwai.PhotoBaseInfoJsonParser;
import com.kwad.sdk.core.parser.kwai.PhotoInfoConverter;
import com.kwad.sdk.core.parser.kwai.ProductDetailParser;
import com.kwad.sdk.core.parser.kwai.ProductInfoParser;
import com.kwad.sdk.core.parser.kwai.TubeEpisodeParser;
import com.kwad.sdk.core.parser.kwai.VideoInfoConverter;
import com.kwad.sdk.live.mode.LiveInfo;

import org.json.JSONObject;

public class PhotoInfo implements ErrorInfo {
    public PhotoInfo.BaseInfo baseInfo;
    public PhotoInfo.VideoInfo videoInfo;
    public PhotoInfo.CoverInfo coverInfo;
    public PhotoInfo.AuthorInfo authorInfo;
    public LiveInfo liveInfo;
    public PhotoInfo.TubeEpisode tubeEpisode;
    public PhotoInfo.WallpaperInfo wallpaperInfo;
    public PhotoInfo.ProductInfo productInfo;

    @Override
    public void parseJson(JSONObject json) {
        new PhotoInfoConverter().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new PhotoInfoConverter().toJson(this, null);
    }

    public static class AuthorInfo implements ErrorInfo {
        public long authorId;
        public String kwaiId;
        public String authorName;
        public String rawAuthorName;
        public String authorIcon;
        public String authorGender;
        public String authorText;
        public String authorIconGuide;
        public String authorEid;
        public boolean isJoinedBlacklist;

        @Override
        public void parseJson(JSONObject json) {
            new AuthorInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new AuthorInfoParser().toJson(this, null);
        }
    }

    public static class BaseInfo implements ErrorInfo {
        public long photoId;
        public String sdkExtraData;
        public String title;
        public String shareUrl;
        public int waterMarkPosition;
        public String recoExt;
        public long likeCount;
        public long commentCount;
        public long viewCount;
        public long createTime;
        public String videoDesc;
        public long playTimes;
        public long videoUrlCacheTime;
        public int contentSourceType;

        @Override
        public void parseJson(JSONObject json) {
            new PhotoBaseInfoJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PhotoBaseInfoJsonParser().toJson(this, null);
        }
    }

    public static class CoverInfo implements ErrorInfo {
        public String coverUrl;
        public int width;
        public int height;
        public String webpCoverUrl;
        public String blurCoverUrl;
        public String blurBackgroundUrl;

        @Override
        public void parseJson(JSONObject json) {
            new CoverInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CoverInfoParser().toJson(this, null);
        }
    }

    public static class ProductInfo implements ErrorInfo {
        public long productId;
        public String shennongjiaLog;
        public String productDetails;
        /** The product, read from productDetails (its JSON text). */
        public ProductDetail productDetail;

        @Override
        public void parseJson(JSONObject json) {
            new ProductInfoParser().parseJson(this, json);
            productDetail = null;
            if (productDetails != null && !productDetails.isEmpty()) {
                try {
                    productDetail = new ProductDetail();
                    productDetail.parseJson(new JSONObject(productDetails));
                } catch (org.json.JSONException e) {
                    productDetail = null;
                }
            }
        }

        @Override
        public JSONObject toJson() {
            return new ProductInfoParser().toJson(this, null);
        }

        public static class ProductDetail implements ErrorInfo {
            public String weakStyleIcon;
            public String weakStyleTitle;
            public int weakStyleAppearTime;
            public int weakStyleShowTime;
            public boolean weakStyleEnableClose;
            public String weakStyleAdMark;
            public long strongStyleItemId;
            public String strongStylePicUrl;
            public String strongStyleTitle;
            public String strongStyleItemPrice;
            public String strongStyleItemUrl;
            public String strongStyleCardUrl;
            public boolean strongStyleEnableClose;
            public String strongStyleAdMark;
            public int strongStyleAppearTime;
            public String strongStylePriceAfterComm;
            public String strongStyleUserCommAmountBuying;
            public String strongStyleUserCommAmountSharing;
            public int platformTypeCode;
            public String nebulaKwaiLink;
            public String linkCode;

            @Override
            public void parseJson(JSONObject json) {
                new ProductDetailParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new ProductDetailParser().toJson(this, null);
            }
        }
    }

    public static class TubeEpisode implements ErrorInfo {
        public long tubeId;
        public String tubeName;
        public String episodeName;
        public long playCount;
        public boolean hasTube;

        @Override
        public void parseJson(JSONObject json) {
            new TubeEpisodeParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new TubeEpisodeParser().toJson(this, null);
        }
    }

    public static class VideoInfo implements ErrorInfo {
        public String videoUrl;
        public String manifest;
        public String firstFrame;
        public long duration;
        public int size;
        public int width;
        public int height;
        public double leftRatio;
        public double topRatio;
        public double widthRatio;
        public double heightRatio;

        @Override
        public void parseJson(JSONObject json) {
            new VideoInfoConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new VideoInfoConverter().toJson(this, null);
        }
    }

    public static class WallpaperInfo extends RawJson {
    }
}
