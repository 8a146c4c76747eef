/*
 * Sends a slow-download event for an ad download when that download's settings enable it. The
 * enable flag and a threshold (default 500) come from DownloadSettings for the ad's position; the
 * event is sent through DownloadEventReporter with three parameters when the difference between
 * the two passed numbers exceeds the threshold.
 */
package com.ss.android.downloadlib.addownload.store;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

/*记录特殊下载事件上报*/
public class DownloadReporter {


    /**
     * Double-checked creation on the volatile field. The lock object is the InstalledAppCache
     * class, the same one that class's getInstance locks, so the two first creations are
     * serialized with each other.
     */
    public static DownloadReporter getInstance() {
        if (instance == null) {
            synchronized (InstalledAppCache.class) {
                if (instance == null) {
                    instance = new DownloadReporter();
                }
            }
        }
        return instance;
    }

    public static volatile DownloadReporter instance;


    /**
     * Returns early on null info, an enable flag of 0 (also the default when unset), a
     * currentSpeed of 0 or less, or a difference not above the threshold. Example: currentSpeed
     * 100, currentPercent 700 and the default threshold 500 give 600 > 500, so it reports; with
     * currentPercent 550 the difference is 450 and nothing is sent.
     */
    public void reportSlowDownload(int currentSpeed, int currentPercent, AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.obtain(adDownloadInfo.getPosition());
        int reportEnable = settings.optInt(decode(0, 17, 113), 0);
        if (reportEnable == 0) {
            return;
        }
        // The difference is currentPercent minus currentSpeed; this value is also sent as the
        // first parameter.
        int delta = currentPercent - currentSpeed;
        if (currentSpeed <= 0 || delta <= settings.optInt(decode(17, 51, 7754), 500)) {
            return;
        }
        JSONObject extraJson = new JSONObject();
        try {
            // A JSONException is printed and the event is still sent with whatever parameters were
            // already added.
            extraJson.put(decode(51, 68, 209), delta);
            extraJson.put(decode(68, 90, 6369), currentPercent);
            // Third parameter is the constant 1.
            extraJson.put(decode(90, 101, 2358), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithParams(decode(101, 111, 8537), extraJson, adDownloadInfo);
    }

    private static short[] encoded = {3, 20, 1, 30, 3, 5, 46, 16, 1, 24, 46, 25, 24, 27, 16, 18, 26, 7721, 7714, 7727, 7721, 7713, 7701, 7723, 7738, 7715, 7701, 7714, 7715, 7712, 7723, 7721, 7713, 7701, 7740, 7727, 7736, 7737, 7715, 7717, 7716, 7701, 7721, 7717, 7726, 7727, 7701, 7726, 7715, 7724, 7724, 167, 180, 163, 162, 184, 190, 191, 142, 178, 190, 181, 180, 142, 181, 184, 183, 183, 6280, 6287, 6290, 6293, 6272, 6285, 6285, 6276, 6277, 6334, 6295, 6276, 6291, 6290, 6280, 6286, 6287, 6334, 6274, 6286, 6277, 6276, 2398, 2399, 2396, 2391, 2389, 2397, 2409, 2370, 2383, 2374, 2387, 8504, 8489, 8496, 8454, 8497, 8496, 8499, 8504, 8506, 8498};

    private static String decode(int start, int end, int keyy) {
        char[] dst = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            dst[i] = (char) (encoded[i + start] ^ keyy);
        }
        return new String(dst);
    }
}
