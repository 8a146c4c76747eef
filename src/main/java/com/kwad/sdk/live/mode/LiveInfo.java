package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CoverThumbnailUrlParser;
import com.kwad.sdk.core.parser.kwai.CoverUrlCdnJsonParser;
import com.kwad.sdk.core.parser.kwai.HeadUrlParser;
import com.kwad.sdk.core.parser.kwai.LiveInfoParser;
import com.kwad.sdk.core.parser.kwai.LiveStreamPlayCdnNodeParser;
import com.kwad.sdk.core.parser.kwai.LiveUserConverter;

import java.util.List;

import org.json.JSONObject;

public class LiveInfo implements ErrorInfo {
    public List<LiveInfo.CoverThumbnailUrl> cover_thumbnail_urls;
    public List<LiveInfo.LiveStreamPlayCDNNode> liveStreamPlayCdnList;
    public String livingLink;
    public String shennongjiaLog;
    public String nebulaKwaiLink;
    public String linkCode;
    public String liveStreamId;
    public String title;
    public String coverUrl;
    public LiveInfo.User user;
    public LiveInfo.CoverUrlCdn coverUrlCdn;
    public String playInfo;
    public int audienceCount;
    public String caption;
    public String exp_tag;

    @Override
    public void parseJson(JSONObject json) {
        new LiveInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new LiveInfoParser().toJson(this, null);
    }

    public static class CoverThumbnailUrl implements ErrorInfo {
        public String cdn;
        public String url;
        public String urlPattern;

        @Override
        public void parseJson(JSONObject json) {
            new CoverThumbnailUrlParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CoverThumbnailUrlParser().toJson(this, null);
        }
    }

    public static class CoverUrlCdn implements ErrorInfo {
        public String coverUrlCdn;

        @Override
        public void parseJson(JSONObject json) {
            new CoverUrlCdnJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CoverUrlCdnJsonParser().toJson(this, null);
        }
    }

    public static class LiveStreamPlayCDNNode implements ErrorInfo {
        public String cdn;
        public String url;

        @Override
        public void parseJson(JSONObject json) {
            new LiveStreamPlayCdnNodeParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new LiveStreamPlayCdnNodeParser().toJson(this, null);
        }
    }

    public static class User implements ErrorInfo {
        public List<LiveInfo.User.HeadUrl> headurls;
        public long user_id;
        public String user_name;

        @Override
        public void parseJson(JSONObject json) {
            new LiveUserConverter().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new LiveUserConverter().toJson(this, null);
        }

        public static class HeadUrl implements ErrorInfo {
            public String cdn;
            public String url;

            @Override
            public void parseJson(JSONObject json) {
                new HeadUrlParser().parseJson(this, json);
            }

            @Override
            public JSONObject toJson() {
                return new HeadUrlParser().toJson(this, null);
            }
        }
    }
}
