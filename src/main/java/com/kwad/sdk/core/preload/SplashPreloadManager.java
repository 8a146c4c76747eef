package com.kwad.sdk.core.preload;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.PreLoadItemParser;
import com.kwad.sdk.core.parser.kwai.PreLoadParaParser;

import org.json.JSONObject;

public class SplashPreloadManager {
    public static class PreLoadItem implements ErrorInfo {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;

        @Override
        public void parseJson(JSONObject json) {
            new PreLoadItemParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PreLoadItemParser().toJson(this, null);
        }
    }

    public static class PreLoadPara implements ErrorInfo {
        public long spreadTime;
        public int isValidReturned;

        @Override
        public void parseJson(JSONObject json) {
            new PreLoadParaParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new PreLoadParaParser().toJson(this, null);
        }
    }
}
