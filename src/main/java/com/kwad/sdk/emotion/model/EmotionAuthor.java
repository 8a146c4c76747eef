package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.EmotionAuthorParser;

import org.json.JSONObject;

public class EmotionAuthor implements ErrorInfo {
    public String id;
    public String name;
    public String userHead;
    public String userDesc;
    public String followed;

    @Override
    public void parseJson(JSONObject json) {
        new EmotionAuthorParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new EmotionAuthorParser().toJson(this, null);
    }
}
