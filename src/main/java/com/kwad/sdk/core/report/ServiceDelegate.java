package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.widget.KSFrameLayout;

import org.json.JSONObject;

/** What an ad's show and click reports carry besides the ad. */
public class ServiceDelegate {
    public static class ReportInfo implements ErrorInfo {
        public KSFrameLayout.TouchCoords touchCoords;
        /** The reflux card's own report value. */
        public String refluxParam;
        /** What was clicked (the detail page's author avatar is 13), 0 when not given. */
        public int clickType;

        @Override
        public void parseJson(JSONObject json) {
            refluxParam = json.optString("refluxParam", null);
            clickType = json.optInt("clickType");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "touchCoords", touchCoords);
            JsonUtils.putValue(json, "refluxParam", refluxParam);
            JsonUtils.putValue(json, "clickType", clickType);
            return json;
        }
    }
}
