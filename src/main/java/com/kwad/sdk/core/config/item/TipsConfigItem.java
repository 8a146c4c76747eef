package com.kwad.sdk.core.config.item;

import org.json.JSONObject;

/**
 * Tip texts by scene code, and whether tips show at all. Its key is hidden text that the tree
 * does not hold, so it is left empty.
 */
public class TipsConfigItem extends ConfigItem<TipsConfigItem.TipConfigData> {
    public TipsConfigItem() {
        super("", null);
    }

    @Override
    protected TipConfigData read(Object raw) {
        if (!(raw instanceof JSONObject)) {
            return getDefaultValue();
        }
        TipConfigData data = new TipConfigData();
        data.json = (JSONObject) raw;
        return data;
    }

    @Override
    protected Object write(TipConfigData value) {
        return value == null ? JSONObject.NULL : value.json;
    }

    public static class TipConfigData {
        public JSONObject json = new JSONObject();

        public String getTips(String sceneCode) {
            JSONObject tips = json.optJSONObject("tips");
            return tips == null ? "" : tips.optString(sceneCode);
        }

        public boolean isShowTips() {
            return json.optBoolean("showTips", true);
        }
    }
}
