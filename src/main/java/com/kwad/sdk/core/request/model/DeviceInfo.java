package com.kwad.sdk.core.request.model;

import android.os.Build;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.RawJson;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.JsonUtils;

/**
 * The device, as requests describe it; the device id only when withId is set.
 */
public class DeviceInfo extends RawJson {
    public static DeviceInfo create(boolean withId) {
        DeviceInfo info = new DeviceInfo();
        JsonUtils.putValue(info.toJson(), "osType", 1);
        JsonUtils.putValue(info.toJson(), "osVersion", Build.VERSION.RELEASE);
        JsonUtils.putValue(info.toJson(), "osApi", Build.VERSION.SDK_INT);
        JsonUtils.putValue(info.toJson(), "deviceModel", Build.MODEL);
        JsonUtils.putValue(info.toJson(), "deviceBrand", Build.BRAND);
        if (withId) {
            JsonUtils.putValue(info.toJson(), "deviceId", DeviceUtil.getDeviceId(KsAdSDKImpl.get().getContext()));
        }
        return info;
    }
}
