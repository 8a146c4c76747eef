/*
 * Holds a package name, extra, message, title and an integer status, and converts them to and from
 * JSON objects keyed by decoded names. parse builds an instance from a JSON string. fillJson
 * writes the fields into a given object, and toJson and toJsonString build on it. Status is
 * carried as a string in JSON in both directions.
 */
package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import org.json.JSONObject;

public class DownloadStatusInfo {
    private static short[] ENCODED = {8597, 8596, 8583, 8600, 8594, 8596, 8622, 8577, 8605, 8592, 8607, 8578, 2736, 2727,
            2723, 2734, 2717, 2726, 2727, 2740, 2731, 2721, 2727, 2717, 2738, 2734, 2723, 2732, 6806, 6785, 6785, 6812,
            6785, 6828, 6814, 6784, 6804, 8384, 8393, 8446, 8401, 8397, 8384, 8399, 8446, 8405, 8408, 8401, 8388, 7799,
            7776, 7776, 7805, 7776, 7757, 7793, 7805, 7798, 7799, 703, 694, 641, 686, 690, 703, 688, 641, 682, 679, 686,
            699, 6913, 6934, 6934, 6923, 6934, 6971, 6919, 6923, 6912, 6913, 9991, 10000, 10000, 9997, 10000, 10045,
            9999, 10001, 9989, 3333, 3346, 3350, 3355, 3368, 3347, 3346, 3329, 3358, 3348, 3346, 3368, 3335, 3355, 3350,
            3353, 2713, 2712, 2699, 2708, 2718, 2712, 2722, 2701, 2705, 2716, 2707, 2702};
    public String extra;
    public String message;
    public String packageName;
    /**
     * -1 means no status was parsed.
     */
    public int status = -1;
    public String title;

    public static DownloadStatusInfo parse(String jsonString) {
        DownloadStatusInfo info = new DownloadStatusInfo();
        // Empty or null input returns null, even though an instance was already created.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            // The null fallback keeps absent keys as null fields, not empty strings.
            info.packageName = json.optString(decode(0, 12, 8689), null);
            info.extra = json.optString(decode(12, 28, 2754), null);
            info.message = json.optString(decode(28, 37, 6899), null);
            info.title = json.optString(decode(37, 49, 8353), null);
            // No fallback here, so a missing key gives an empty string, which the check below
            // turns into -1.
            String statusValue = json.optString(decode(49, 59, 7698));
            if (TextUtils.isEmpty(statusValue)) {
                info.status = -1;
                return info;
            }
            // Non-numeric text such as "abc" throws NumberFormatException. That is caught below
            // and returns the instance with status still at -1.
            info.status = Integer.parseInt(statusValue);
            return info;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached only after an exception, returning whatever fields were set before it.
        return info;
    }

    // Decodes an XOR-masked slice of ENCODED.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public void fillJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Stops silently at the first value that cannot be written.
        try {
            json.put(decode(59, 71, 734), this.title);
            // Written as a string so parse can read it back: status 3 becomes "3", and parseInt
            // restores 3.
            json.put(decode(71, 81, 7012), String.valueOf(this.status));
            json.put(decode(81, 90, 10082), this.message);
            json.put(decode(90, 106, 3447), this.extra);
            json.put(decode(106, 118, 2813), this.packageName);
        } catch (Throwable ignored) {
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Starts from an empty object, so only the fields written before any failure appear.
        fillJson(json);
        return json;
    }

    public String toJsonString() {
        return toJson().toString();
    }
}
