package com.kwad.sdk.home.download;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.HomeApkBannerDataParser;

import org.json.JSONObject;

public class HomeApkBannerData implements ErrorInfo {
    public String appPackageName;
    public String mAdTemplateUniqueId;
    public String mDownloadFilePath;
    public long mTimeStamp;

    @Override
    public void parseJson(JSONObject json) {
        new HomeApkBannerDataParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new HomeApkBannerDataParser().toJson(this, null);
    }
}
