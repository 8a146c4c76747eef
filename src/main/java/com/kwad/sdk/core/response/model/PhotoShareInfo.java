package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ShareUrlInfoParser;

import org.json.JSONObject;

public class PhotoShareInfo {
    public static class ShareUrlInfo implements ErrorInfo {
        public String shareUrl;
        public String mediaShareItem;

        @Override
        public void parseJson(JSONObject json) {
            new ShareUrlInfoParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ShareUrlInfoParser().toJson(this, null);
        }
    }
}
