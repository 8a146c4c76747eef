package com.kwad.sdk.collector.kwai;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CollectorDataParser;

import org.json.JSONObject;

public class SensorEventSnapshot implements ErrorInfo {
    public int sensorType;
    public long timestampSeconds;

    @Override
    public void parseJson(JSONObject json) {
        new CollectorDataParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new CollectorDataParser().toJson(this, null);
    }
}
