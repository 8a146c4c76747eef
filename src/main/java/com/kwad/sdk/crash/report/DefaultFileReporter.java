package com.kwad.sdk.crash.report;

import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.utils.CrashUtils;
import com.kwad.sdk.utils.FileUtils;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Reads a saved crash message back, hands it to the callback to send, and deletes the file.
 */
public class DefaultFileReporter extends FileReporter {
    @Override
    public void reportFile(File file) {
        try {
            JSONObject json = new JSONObject(FileUtils.readString(file, Charset.forName("UTF-8")));
            ExceptionMessage message = new ExceptionMessage();
            message.mLogUUID = json.optString("logUUID");
            message.mCrashDetail = json.optString("crashDetail");
            message.mErrorMessage = json.optString("errorMessage");
            message.mStackTrace = json.optString("stackTrace");
            message.mThreadName = json.optString("threadName");
            message.mCurrentTimeStamp = json.optLong("timestamp");
            message.mType = json.optInt("type");
            message.mCustomMsg = json.optJSONObject("custom");
            if (callback != null) {
                callback.onMessage(message);
            }
            CrashUtils.deleteFile(file);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("reportFile", CrashUtils.getStackTraceString(e));
            }
        }
    }
}
