package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.TaskStatParser;

import org.json.JSONObject;

public class TaskStat implements ErrorInfo {
    public int adStyle;
    public int taskType;
    public int count;

    public TaskStat() {
    }

    public TaskStat(int adStyle, int taskType, int count) {
        this.adStyle = adStyle;
        this.taskType = taskType;
        this.count = count;
    }

    @Override
    public void parseJson(JSONObject json) {
        new TaskStatParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new TaskStatParser().toJson(this, null);
    }
}
