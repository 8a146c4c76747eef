package com.kwad.sdk.core.download;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.DownloadParamsJsonParser;

import org.json.JSONObject;

public class DownloadParams implements ErrorInfo, java.io.Serializable {
    public String mDownloadid;
    public String mAppName;
    public String mPkgname;
    public String mVersion;
    public String mVersionCode;
    public long mAppSize;
    public String mFileMd5;
    public String mFileUrl;
    public String mAppIcon;
    public String mShortDesc;
    public int mTaskId;
    public String filePath;
    public boolean requestInstallPermission;
    public boolean downloadEnablePause;
    public int downloadPlace;

    @Override
    public void parseJson(JSONObject json) {
        new DownloadParamsJsonParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new DownloadParamsJsonParser().toJson(this, null);
    }
}
