package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.NewsImageInfoParser;
import com.kwad.sdk.core.parser.kwai.NewsInfoJsonParser;

import java.util.List;

import org.json.JSONObject;

public class NewsInfo implements ErrorInfo {
    public List<NewsInfo.ImageInfo> imageInfo;
    public List<NewsInfo.ImageInfo> thumbnailInfo;
    public PhotoInfo.AuthorInfo authorInfo;
    public long photoId;
    public String title;
    public String content;
    public String templateUrl;
    public long publishTimestamp;
    public int contentSourceType;

    @Override
    public void parseJson(JSONObject json) {
        new NewsInfoJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new NewsInfoJsonParser().toJson(this, null);
    }

    public static class ImageInfo implements ErrorInfo {
        public int width;
        public int height;
        public String url;
        public String origin;

        @Override
        public void parseJson(JSONObject json) {
            new NewsImageInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new NewsImageInfoParser().toJson(this, null);
        }
    }
}
