package app.device2;

import android.content.Context;

import org.json.JSONObject;

public class DeviceReport {
    private static short[] strings =  {
        9722, 4624, 5898, 4716, 2213, 3624, 1415, 6441, 4818, 9158, 9158, 8239, 8236, 7243,
        7241, 452, 456, 458, 393, 460, 466, 454, 462, 468, 463, 456, 466, 393, 464, 450, 454, 471, 456, 457, 1409,
        1437, 1408, 1437, 1410
    };

    private static String decode(int start, int end, int xor) {
        char[] array = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            array[i] = (char)  (strings[start + i] ^ xor);
        }
        return new String(array);
    }


    public String imei;
    public String model;
    public String timestamp = "" + System.currentTimeMillis();
    public String eventName;
    public String androidId;
    public String networkType;
    public String macAddress;
    public String eventData;
    public String appVersion;
    public String sdkVersion;
    public String channel;

    public DeviceReport(String eventName, String eventData) {
        this.eventName = eventName;

        this.eventData = eventData;
    }

    public String getAppVersion() {
        return appVersion;
    }

    private JSONObject toJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            final String imeiKey = decode (0, 1, 9675);
            jsonObject.put(imeiKey, imei);
            final String modelKey = decode (1, 2, 4642);
            jsonObject.put(modelKey, model);
            final String eventNameKey = decode (2, 3, 5945);
            jsonObject.put(eventNameKey, eventName);
            final String androidIdKey = decode (3, 4, 4696);
            jsonObject.put(androidIdKey, androidId);
            final String networkTypeKey = decode (4, 5, 2192);
            jsonObject.put(networkTypeKey, networkType);
            final String macAddressKey = decode (5, 6, 3614);
            jsonObject.put(macAddressKey, macAddress);
            final String eventDataKey = decode (6, 7, 1456);
            jsonObject.put(eventDataKey, eventData);
            final String appVersionKey = decode (7, 8, 6417);
            jsonObject.put(appVersionKey, appVersion);
            final String timestampKey = decode (8, 9, 4843);
            jsonObject.put(timestampKey, timestamp);
            final String sdkVersionKey = decode (9, 11, 9207);
            jsonObject.put(sdkVersionKey, sdkVersion);
            final String channelKey = decode (11, 13, 8222);
            jsonObject.put(channelKey, channel);
            final String extraKey = decode (13, 15, 7290);
            final String extraValue = decode (15, 34, 423);
            jsonObject.put(extraKey, extraValue);
            return jsonObject;
        } catch (Throwable t) {
            DeviceInfo.logError(t);
            return null;
        }
    }

    public JSONObject collectDeviceInfo(Context context) {
        JSONObject result = null;
        try {
            //collect and convert to json
            setImei(DeviceUtils.getDeviceId2(context));
            setModel(DeviceUtils.getProductName2());
            setAndroidId(DeviceUtils.getVersionName(context));
            setNetworkType(DeviceUtils.getAppName(context));
            setMacAddress(DeviceUtils.getPackageName(context));

            setAppVersion(decode (34, 39, 1459));
            setSdkVersion("");
            setChannel(DeviceUtils.appId);

            result = toJson();
        } catch (Throwable t) {
            DeviceInfo.logError(t);
        }
        return result;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
