package com.kwad.sdk.contentalliance.profile.home.model;

import com.kwad.sdk.core.response.model.TabInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An author's profile, as the content host answers it: name, fan and follow counts, video tabs. */
public class UserProfile {
    public String authorName;
    public OwnerCount ownerCount = new OwnerCount();
    public List<TabInfo> tabList = new ArrayList<>();

    public static class OwnerCount {
        public long fansCount;
        public long followCount;
    }

    public void parseJson(JSONObject json) {
        authorName = json.optString("authorName", null);
        JSONObject count = json.optJSONObject("ownerCount");
        if (count != null) {
            ownerCount.fansCount = count.optLong("fansCount");
            ownerCount.followCount = count.optLong("followCount");
        }
        JSONArray tabs = json.optJSONArray("tabList");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            TabInfo tab = new TabInfo();
            tab.parseJson(tabs.optJSONObject(i));
            tabList.add(tab);
        }
    }
}
