package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.EmotionCodeParser;

import java.util.List;

import org.json.JSONObject;

public class EmotionCode implements ErrorInfo {
    public List<String> codes;
    public String language;

    @Override
    public void parseJson(JSONObject json) {
        new EmotionCodeParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new EmotionCodeParser().toJson(this, null);
    }
}
