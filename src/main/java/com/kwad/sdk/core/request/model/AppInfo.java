package com.kwad.sdk.core.request.model;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.RawJson;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.JsonUtils;

/**
 * The embedding app, as requests describe it.
 */
public class AppInfo extends RawJson {
    public static AppInfo create() {
        AppInfo info = new AppInfo();
        SdkConfig config = KsAdSDKImpl.get().getSdkConfig();
        Context context = KsAdSDKImpl.get().getContext();
        JsonUtils.putValue(info.toJson(), "appId", config == null ? null : config.appId);
        JsonUtils.putValue(info.toJson(), "name", config == null ? null : config.appName);
        JsonUtils.putValue(info.toJson(), "packageName", context == null ? null : context.getPackageName());
        JsonUtils.putValue(info.toJson(), "version", DeviceUtil.getAppVersion());
        return info;
    }

    /** The embedding app's description as text (for the detail pages' debug copy). */
    public static String getInfo() {
        return create().toJson().toString();
    }
}
