package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.VideoPlayerStatusConverter;

import org.json.JSONObject;

public class VideoPlayerStatus implements ErrorInfo {
    public int mVideoPlayerType;
    public int mVideoPlayerBehavior;

    @Override
    public void parseJson(JSONObject json) {
        new VideoPlayerStatusConverter().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new VideoPlayerStatusConverter().toJson(this, null);
    }
}
