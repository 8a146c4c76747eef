package com.kwad.sdk.core.config.item;

import org.json.JSONArray;

import java.util.ArrayList;

public class StringListConfigItem extends ConfigItem<ArrayList<String>> {
    public StringListConfigItem(String key, ArrayList<String> defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected ArrayList<String> read(Object raw) {
        if (!(raw instanceof JSONArray)) {
            return getDefaultValue();
        }
        JSONArray array = (JSONArray) raw;
        ArrayList<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    protected Object write(ArrayList<String> value) {
        return new JSONArray(value);
    }
}
