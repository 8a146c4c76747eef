package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.PhotoAdConverter;

import org.json.JSONObject;

public class PhotoAd implements ErrorInfo {
    public boolean requestPatchAd;
    public boolean requestPatchEc;
    public int widgetAdPosition;
    public boolean requestWidgetAd;
    public boolean requestBannerAd;
    public boolean requestAggregateAd;
    public boolean requestDynamicRewardAd;
    public boolean requestInsertScreenAd;

    @Override
    public void parseJson(JSONObject json) {
        new PhotoAdConverter().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new PhotoAdConverter().toJson(this, null);
    }
}
