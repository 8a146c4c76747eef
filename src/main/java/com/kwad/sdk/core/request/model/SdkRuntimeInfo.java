package com.kwad.sdk.core.request.model;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.RawJson;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.utils.JsonUtils;

/**
 * The running SDK: its version and session.
 */
public class SdkRuntimeInfo extends RawJson {
    public static SdkRuntimeInfo create() {
        SdkRuntimeInfo info = new SdkRuntimeInfo();
        JsonUtils.putValue(info.toJson(), "sdkVersion", KsAdSDKImpl.get().getApiVersion());
        JsonUtils.putValue(info.toJson(), "sessionId", ReportHelper.getSessionId());
        JsonUtils.putValue(info.toJson(), "sessionStartTime", ReportHelper.getSessionStartTime());
        return info;
    }
}
