package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps the SDK config's template settings to and from JSON, each nested under its field's name.
 */
public class SdkConfigDataParser implements JsonParser<SdkConfigData> {
    @Override
    public void fromJson(SdkConfigData data, JSONObject json) {
        if (json == null) {
            return;
        }
        data.templateConfig = template(json.optJSONObject("templateConfig"));
        data.splashConfig = template(json.optJSONObject("splashConfig"));
        data.rewardMiniCardConfig = template(json.optJSONObject("rewardMiniCardConfig"));
        data.rewardMiddleEndcardConfig = template(json.optJSONObject("rewardMiddleEndcardConfig"));
        data.templateConfigMap = new SdkConfigData.TemplateConfigMap();
        data.templateConfigMap.parseJson(json.optJSONObject("templateConfigMap"));
    }

    private static SdkConfigData.TemplateConfig template(JSONObject json) {
        SdkConfigData.TemplateConfig config = new SdkConfigData.TemplateConfig();
        config.parseJson(json);
        return config;
    }

    @Override
    public JSONObject toJson(SdkConfigData data, JSONObject json) {
        JSONObject out = json != null ? json : new JSONObject();
        JsonUtils.putValue(out, "templateConfig", data.templateConfig);
        JsonUtils.putValue(out, "splashConfig", data.splashConfig);
        JsonUtils.putValue(out, "rewardMiniCardConfig", data.rewardMiniCardConfig);
        JsonUtils.putValue(out, "rewardMiddleEndcardConfig", data.rewardMiddleEndcardConfig);
        JsonUtils.putValue(out, "templateConfigMap", data.templateConfigMap);
        return out;
    }
}
