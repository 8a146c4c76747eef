package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ShareUrlInfoParser;

import org.json.JSONObject;

/** An item's share address and its media share item (ShareInfoRequest's answer). */
public class PhotoShareInfo {
    public final ShareUrlInfo shareUrlInfo = new ShareUrlInfo();

    public String getShareUrl() {
        return shareUrlInfo.shareUrl;
    }

    public String getMediaShareItem() {
        return shareUrlInfo.mediaShareItem;
    }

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
