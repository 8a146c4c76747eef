package com.kwad.sdk.contentalliance.tube.model;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONObject;

/** The host's answer for a tube's profile. */
public class TubeProfileResultData extends BaseResultData {
    public static class TubeProfile {
        public final TubeInfo tubeInfo = new TubeInfo();
    }

    public final TubeProfile tubeProfile = new TubeProfile();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            tubeProfile.tubeInfo.parseJson(data);
        }
    }
}
