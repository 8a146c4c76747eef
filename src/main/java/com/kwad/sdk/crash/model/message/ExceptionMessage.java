package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * One crash as it is saved and reported: its id, detail, stack, thread and time, the app's own
 * fields, and the errors met while saving it.
 */
public class ExceptionMessage {
    public String mLogUUID;
    public String mCrashDetail;
    public String mErrorMessage = "";
    public String mStackTrace;
    public String mThreadName;
    public long mCurrentTimeStamp;
    public int mType;
    public JSONObject mCustomMsg = new JSONObject();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "logUUID", mLogUUID);
        JsonUtils.putValue(json, "crashDetail", mCrashDetail);
        JsonUtils.putValue(json, "errorMessage", mErrorMessage);
        JsonUtils.putValue(json, "stackTrace", mStackTrace);
        JsonUtils.putValue(json, "threadName", mThreadName);
        JsonUtils.putValue(json, "timestamp", mCurrentTimeStamp);
        JsonUtils.putValue(json, "type", mType);
        JsonUtils.putValue(json, "custom", mCustomMsg);
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
