package com.kwad.sdk.contentalliance.tube.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A tube (mini-drama): its name, author, summary, episodes so far, whether it is finished, its tags. */
public class TubeInfo {
    public long tubeId;
    public String name;
    public String authorName;
    public String summary;
    public int totalEpisodeCount;
    public boolean isFinished;
    public final List<String> tagList = new ArrayList<>();

    public void parseJson(JSONObject json) {
        tubeId = json.optLong("tubeId");
        name = json.optString("name", null);
        authorName = json.optString("authorName", null);
        summary = json.optString("summary", null);
        totalEpisodeCount = json.optInt("totalEpisodeCount", -1);
        isFinished = json.optBoolean("isFinished");
        JSONArray tags = json.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            tagList.add(tags.optString(i));
        }
    }
}
