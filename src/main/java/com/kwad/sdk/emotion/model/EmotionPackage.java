package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.EmotionPackageParser;

import java.util.List;

import org.json.JSONObject;

public class EmotionPackage implements ErrorInfo {
    public List<CDNUrl> packageImageSmallUrl;
    public List<CDNUrl> packageImageMiddleUrl;
    public List<CDNUrl> packageBannerUrl;
    public List<CDNUrl> packageImageBigUrl;
    public List<CDNUrl> packageDownloadUrl;
    public List<EmotionInfo> emotions;
    public String id;
    public String name;
    public String introduction;
    public String description;
    public int type;
    public String style;
    public EmotionAuthor emotionAuthor;

    @Override
    public void parseJson(JSONObject json) {
        new EmotionPackageParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new EmotionPackageParser().toJson(this, null);
    }
}
