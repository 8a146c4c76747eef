package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.TaskStatListParser;

import java.util.List;

import org.json.JSONObject;

public class TaskStatList implements ErrorInfo {
    public List<TaskStat> taskStats;
    public int total;

    @Override
    public void parseJson(JSONObject json) {
        new TaskStatListParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new TaskStatListParser().toJson(this, null);
    }
}
