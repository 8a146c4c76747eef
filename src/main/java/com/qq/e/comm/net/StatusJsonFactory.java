package com.qq.e.comm.net;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/** The parts of the SDK's reports that describe the app, the device and the plugin. */
public final class StatusJsonFactory {
    private StatusJsonFactory() {
    }

    public static JSONObject appStatusJson(APPStatus status) throws JSONException {
        JSONObject json = new JSONObject();
        if (status != null) {
            json.putOpt("appid", status.getAPPID()).putOpt("package", status.packageName)
                    .putOpt("version_name", status.versionName).put("version_code", status.versionCode);
        }
        return json;
    }

    public static JSONObject deviceInfoJson(DeviceStatus status) throws JSONException {
        JSONObject json = new JSONObject();
        if (status != null) {
            json.putOpt("model", status.model).putOpt("manufacturer", status.manufacturer).put("sdk", status.sdkVersion)
                    .put("width", status.screenWidth).put("height", status.screenHeight).put("density", status.density);
        }
        return json;
    }

    public static JSONObject deviceStatusJson(DeviceStatus status) throws JSONException {
        JSONObject json = new JSONObject();
        if (status != null) {
            json.put("network", status.getNetworkType()).put("orientation", status.getOrientation());
        }
        return json;
    }

    public static JSONObject pluginJson(PM manager) throws JSONException {
        JSONObject json = new JSONObject();
        if (manager != null) {
            json.put("version", manager.getPluginVersion()).putOpt("sig", manager.getLocalSig());
        }
        return json;
    }
}
