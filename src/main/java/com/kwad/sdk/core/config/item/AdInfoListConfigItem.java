package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.model.AdCacheConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-ad settings (priority, style, card, duration). Its key is hidden text that the tree does
 * not hold, so it is left empty.
 */
public class AdInfoListConfigItem extends ConfigItem<List<AdCacheConfig>> {
    public AdInfoListConfigItem() {
        super("", new ArrayList<AdCacheConfig>());
    }

    @Override
    protected List<AdCacheConfig> read(Object raw) {
        List<AdCacheConfig> list = new ArrayList<>();
        if (raw instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) raw).length(); i++) {
                AdCacheConfig config = new AdCacheConfig();
                config.parseJson(((JSONArray) raw).optJSONObject(i));
                list.add(config);
            }
        }
        return list;
    }

    @Override
    protected Object write(List<AdCacheConfig> value) {
        JSONArray array = new JSONArray();
        for (AdCacheConfig config : value) {
            array.put(config.toJson());
        }
        return array;
    }
}
