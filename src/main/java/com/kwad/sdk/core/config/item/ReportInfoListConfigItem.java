package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.model.ReportInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The report settings. Its key is hidden text that the tree does
 * not hold, so it is left empty.
 */
public class ReportInfoListConfigItem extends ConfigItem<List<ReportInfo>> {
    public ReportInfoListConfigItem() {
        super("", new ArrayList<ReportInfo>());
    }

    @Override
    protected List<ReportInfo> read(Object raw) {
        List<ReportInfo> list = new ArrayList<>();
        if (raw instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) raw).length(); i++) {
                ReportInfo config = new ReportInfo();
                config.parseJson(((JSONArray) raw).optJSONObject(i));
                list.add(config);
            }
        }
        return list;
    }

    @Override
    protected Object write(List<ReportInfo> value) {
        JSONArray array = new JSONArray();
        for (ReportInfo config : value) {
            array.put(config.toJson());
        }
        return array;
    }
}
