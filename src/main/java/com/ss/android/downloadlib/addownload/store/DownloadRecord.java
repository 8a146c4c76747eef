/*
 * Holds a download's ids, timestamp, app name, package name, version name, extra JSON text and
 * send time, and converts it to and from a JSONObject. toJson and fromJson read their key names
 * from separate slices of the same encoded table, decoding them on each call. fromJson returns
 * null for null input or when reading throws; strings absent from the JSON come back as
 * optString's default empty string.
 */
package com.ss.android.downloadlib.addownload.store;

import com.ss.android.downloadlib.jump.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord {
    public long downloadId;
    public long adId;
    public long timestamp;
    public String appName;
    public String packageName;
    public String versionName;
    public String extraJson;
    /**
     * Volatile so a send time written on one thread is seen by others; neither constructor sets
     * it, so it starts at 0.
     */
    public volatile long sendTime;


    public DownloadRecord() {
    }

    /**
     * Fills every field except sendTime, which stays 0.
     */
    public DownloadRecord(long downloadId, long adId, long timestamp, String appName, String packageName, String versionName, String extraJson) {
        this.downloadId = downloadId;
        this.adId = adId;
        this.timestamp = timestamp;
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.extraJson = extraJson;
    }


    /**
     * Never returns null: if a put throws JSONException, the trace is printed and the object is
     * returned holding the fields written before the failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decode(73, 84, 4836), downloadId);
            jsonObject.put(decode(84, 89, 9705), adId);
            jsonObject.put(decode(89, 98, 5880), timestamp);
            jsonObject.put(decode(98, 110, 9284), appName);
            jsonObject.put(decode(110, 118, 9335), packageName);
            jsonObject.put(decode(118, 127, 6988), versionName);
            jsonObject.put(decode(127, 136, 878), extraJson);
            jsonObject.put(decode(136, 146, 7611), sendTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Long fields are read through JsonUtils.optLong and strings through optString; any exception
     * discards the partly filled record and yields null.
     */
    public static DownloadRecord fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DownloadRecord record = new DownloadRecord();
        try {
            record.downloadId = JsonUtils.optLong(jsonObject, decode(0, 11, 6560));
            record.adId = JsonUtils.optLong(jsonObject, decode(11, 16, 8578));
            record.timestamp = JsonUtils.optLong(jsonObject, decode(16, 25, 3877));
            record.appName = jsonObject.optString(decode(25, 37, 3439));
            record.packageName = jsonObject.optString(decode(37, 45, 3863));
            record.versionName = jsonObject.optString(decode(45, 54, 9858));
            record.extraJson = jsonObject.optString(decode(54, 63, 2760));
            record.sendTime = JsonUtils.optLong(jsonObject, decode(63, 73, 9928));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return record;
    }


    /**
     * fromJson decodes its keys from indices 0 up to 73 and toJson from 73 up to 146, each slice
     * with its own XOR key.
     */
    private static short[] encoded = {6605, 6628, 6607, 6615, 6606, 6604, 6607, 6593, 6596, 6633, 6596, 8687, 8643, 8678, 8651, 8678, 3912, 3936, 3933, 3921, 3955, 3908, 3913, 3920, 3904, 3330, 3391, 3342, 3340, 3332, 3342, 3336, 3338, 3361, 3342, 3330, 3338, 3962, 3926, 3943, 3943, 3929, 3958, 3962, 3954, 9967, 9934, 9965, 9957, 9927, 9978, 9974, 9968, 9955, 2725, 2702, 2721, 2724, 2733, 2694, 2729, 2725, 2733, 9893, 9884, 9889, 9893, 9901, 9883, 9916, 9897, 9893, 9912, 4745, 4768, 4747, 4755, 4746, 4744, 4747, 4741, 4736, 4781, 4736, 9604, 9640, 9613, 9632, 9613, 5781, 5821, 5760, 5772, 5806, 5785, 5780, 5773, 5789, 9257, 9236, 9253, 9255, 9263, 9253, 9251, 9249, 9226, 9253, 9257, 9249, 9242, 9270, 9223, 9223, 9273, 9238, 9242, 9234, 6945, 6912, 6947, 6955, 6921, 6964, 6968, 6974, 6957, 771, 808, 775, 770, 779, 800, 783, 771, 779, 7638, 7663, 7634, 7638, 7646, 7656, 7631, 7642, 7638, 7627};

    /**
     * Same XOR routine as in DownloadModelManager: entry i + start XOR keyy becomes character i of
     * a string of length end - start.
     */
    private static String decode(int start, int end, int keyy) {
        char[] dst = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            dst[i] = (char) (encoded[i + start] ^ keyy);
        }
        return new String(dst);
    }
}
