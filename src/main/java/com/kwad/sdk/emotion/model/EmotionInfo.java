package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.EmotionInfoParser;

import java.util.List;

import org.json.JSONObject;

public class EmotionInfo implements ErrorInfo {
    public List<CDNUrl> emotionImageSmallUrl;
    public List<CDNUrl> emotionImageBigUrl;
    public List<EmotionCode> emotionCodes;
    public String id;
    public String name;
    public int type;
    public String packageId;
    public int width;
    public int height;
    public int mPageIndex;
    public int mIndex;

    @Override
    public void parseJson(JSONObject json) {
        new EmotionInfoParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new EmotionInfoParser().toJson(this, null);
    }
}
