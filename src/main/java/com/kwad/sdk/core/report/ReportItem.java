package com.kwad.sdk.core.report;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * One record that is sent to a report host; uuid tells records apart. Subclasses read and write
 * their own fields around the base's.
 */
public abstract class ReportItem {
    public String uuid;

    public void parseJson(@Nullable JSONObject json) {
    }

    public JSONObject toJson() {
        return new JSONObject();
    }
}
