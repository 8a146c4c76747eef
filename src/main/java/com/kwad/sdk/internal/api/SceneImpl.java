package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.SceneImplParser;
import com.kwad.sdk.core.scene.URLPackage;

import org.json.JSONObject;

public class SceneImpl implements ErrorInfo {
    public URLPackage urlPackage;
    public long posId;
    public long entryScene;
    public int adNum;
    public int action;
    public int width;
    public int height;
    public int adStyle;
    public int screenOrientation;
    public boolean needShowMiniWindow;
    public String backUrl;

    public int getAdStyle() {
        return adStyle;
    }

    @Override
    public void parseJson(JSONObject json) {
        new SceneImplParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new SceneImplParser().toJson(this, null);
    }
}
