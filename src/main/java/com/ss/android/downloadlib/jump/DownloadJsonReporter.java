/*
 * Builds diagnostic JSON payloads about a download and its linked ad record by adding key/value
 * pairs to a caller-supplied JSONObject. Every key is rebuilt at run time by decodeString from the
 * shared short table, each call using its own index range and XOR key. appendDownloadInfo and
 * appendDownloadProgress first call appendBasicInfo and then add fields from the AdDownloadInfo
 * found through DownloadModelManager; appendDownloadProgress also bumps and saves that record's
 * click count. Errors are caught and printed, so a payload can come back partly filled.
 */
package com.ss.android.downloadlib.jump;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.AdRecordSaver;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.RuleRegistry;
import com.ss.android.socialbase.appdownloader.device.DownloadRuleChecker;
import com.ss.android.socialbase.appdownloader.dialog.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJsonReporter {

    /**
     * Fills the basic fields first, so they are present even when no ad model matches. The open
     * flag uses 1 for opened and 2 otherwise, not 0, and the ad fields come after it.
     */
    public static void appendDownloadInfo(DownloadInfo info, JSONObject data) {
        try {
            appendBasicInfo(info, data);
            AdDownloadInfo adInfo = DownloadModelManager.getInstance().findAdModelByDownloadInfo(info);
            if (adInfo == null) return;
            data.put(decodeString(64, 82, 1870), adInfo.isOpened() ? 1 : 2);
            appendAdInfo(adInfo, data);
        } catch (Throwable t) { t.printStackTrace(); }
    }

    /**
     * Returns without writing anything unless both data and a matching ad model exist.
     */
    public static void appendDownloadProgress(DownloadInfo info, JSONObject data) {
        if (data == null) return;

        AdDownloadInfo adInfo = DownloadModelManager.getInstance().findAdModelByDownloadInfo(info);
        if (adInfo == null) return;

        try {
            appendBasicInfo(info, data);
            // Elapsed milliseconds since the ad was first shown; a zero first-show time yields the
            // raw current time.
            data.putOpt(decodeString(129, 145, 4414), System.currentTimeMillis() - adInfo.getFirstShowTime());
            data.putOpt(decodeString(145, 164, 4694), adInfo.getLastShowTime());
            data.putOpt(decodeString(164, 179, 3745), info.getCurBytes());
            data.putOpt(decodeString(179, 196, 3612), info.getTotalBytes());
            // Each call counts as a click. The new count is saved before it is reported, so
            // calling this method twice adds two clicks.
            adInfo.incrementClickCount();
            AdRecordSaver.getInstance().save(adInfo);
            data.put(decodeString(196, 213, 3877), adInfo.getClickCount());

            // Ratio of current to total bytes: 250 of 1000 gives 0.25; an unknown (zero or
            // negative) total or negative current gives 0.0 instead of dividing by zero. Despite
            // its name, currentBytes holds the total.
            double progress;
            long currentBytes = info.getTotalBytes();
            long downloadedBytes = info.getCurBytes();
            if (downloadedBytes >= 0 && currentBytes > 0) {
                progress = (double) downloadedBytes / currentBytes;
            } else {
                progress = 0.0;
            }
            data.put(decodeString(213, 229, 7860), progress);
            data.put(decodeString(229, 244, 796), info.getRealStatus());
            long currentTime = System.currentTimeMillis();

            long createTime = adInfo.getCreateTime();
            // Ages are only written when the stored timestamp is positive, so an unset time adds
            // no key rather than a bogus age.
            if (createTime > 0) {
                data.put(decodeString(244, 268, 3897), currentTime - createTime);
            }
            long lastTime = adInfo.getLastTime();
            if (lastTime > 0) {
                data.put(decodeString(268, 293, 4643), currentTime - lastTime);
            }

            data.putOpt(decodeString(293, 304, 9575), adInfo.getDialogType());
            data.putOpt(decodeString(304, 312, 3223), adInfo.getEventTag());
            data.put(decodeString(312, 333, 4366), adInfo.getShowCount());
            // Notification permission, encoded 1 for enabled and 2 for disabled, matching the
            // other flags here.
            data.put(decodeString(333, 354, 6690), PermissionDialogHelper.notificationsEnabled() ? 1 : 2);

            data.put(decodeString(354, 370, 8797), info.getFirstSpeedTime());
            data.put(decodeString(370, 386, 902), info.getAllConnectTime());
            data.put(decodeString(386, 407, 794), info.getDownloadPrepareTime());
            // Total duration is the sum of the three phases, e.g. 4000 download + 300 connect +
            // 200 prepare = 4500.
            data.put(decodeString(407, 420, 2757), info.getDownloadTime() + info.getAllConnectTime() + info.getDownloadPrepareTime());

        } catch (Throwable t) { t.printStackTrace(); }
    }

    /**
     * With a null info only the three device flags are written. Only Exception is caught, not
     * Error, unlike the sibling methods.
     */
    public static void appendBasicInfo(DownloadInfo info, JSONObject data) {
        try {
            if (info != null) {
                data.putOpt(decodeString(420, 431, 2043), info.getTotalBytes());
                data.putOpt(decodeString(431, 440, 3181), info.getCurBytes());
                data.putOpt(decodeString(440, 451, 4010), info.getChunkCount());
                data.putOpt(decodeString(451, 459, 7435), info.getTitle());
                data.putOpt(decodeString(459, 474, 9923), info.getNetworkQuality());
                data.putOpt(decodeString(474, 483, 2436), info.getSavePath());
                data.putOpt(decodeString(483, 492, 4884), info.getName());
                data.putOpt(decodeString(492, 507, 9366), info.getRealStatus());

                // Looks the ad model up by download id, a different lookup from the other methods,
                // which search by the DownloadInfo itself.
                AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByPosition(info.getId());
                if (adInfo != null) {
                    data.putOpt(decodeString(507, 526, 3302), adInfo.getFirstShowTime());
                    data.putOpt(decodeString(526, 545, 3241), adInfo.getLastShowTime());
                }
            }

            // Flags are encoded 1 for yes and 2 for no: notifications enabled, on Wi-Fi, and
            // network reachable.
            data.putOpt(decodeString(545, 568, 7604), PermissionDialogHelper.notificationsEnabled() ? 1 : 2);
            data.putOpt(decodeString(568, 585, 4780), NetworkUtils.isWifi(DownloadContext.getContext()) ? 1 : 2);
            data.putOpt(decodeString(585, 600, 3050), NetworkUtils.isNetworkAvailable(DownloadContext.getContext()) ? 1 : 2);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Writes 1 or 0 for the patch-applied flag, not the 1/2 scheme used elsewhere, plus the MIME
     * type.
     */
    public static void appendAdInfo(AdDownloadInfo info, JSONObject data) {
        if (data == null || info == null) return;

        try {
            data.put(decodeString(26, 48, 6207), info.isPatchApply() ? 1 : 0);
            data.put(decodeString(48, 64, 1214), info.getMimeType());
        } catch (Throwable t) { t.printStackTrace(); }
    }

    /**
     * For each name listed in the per-download settings array, a matching rule adds one key.
     * Entries with no rule are skipped, and the first failure stops the loop but not the install
     * flag that follows.
     */
    public static void appendDownloadHeaders(JSONObject data, int downloadId) {
        if (data == null) return;

        JSONArray headers = DownloadSettings.obtain(downloadId).optJSONArray(decodeString(83, 99, 5925));
        if (headers != null) {
            try {
                for (int i = 0; i < headers.length(); i++) {
                    String str = headers.getString(i);
                    RuleRegistry.ParsedAppInfo appInfo = DownloadRuleChecker.findRule(str);
                    if (appInfo != null) {
                        // The key is the entry with a two-character regex replaced by a
                        // one-character separator. The value joins the rule's package name and
                        // version with that same separator.
                        data.put(str.replaceAll(decodeString(99, 101, 7216), decodeString(82, 83, 3602)), appInfo.getPackageName() + decodeString(82, 83, 3602) + appInfo.getVersion());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        try {
            // Whether the app may install packages, 1 or 2. Failures here are silently dropped.
            data.put(decodeString(101, 126, 9407), AppInstallHelper.canInstall(AppContextProvider.getAppContext()) ? 1 : 2);
        } catch (Throwable ignored) {}
    }

    /**
     * Stores the package name joined with a fixed decoded suffix under a fixed decoded key and
     * returns the same object for chaining. appInfo must not be null.
     */
    public static JSONObject appendPackageInfo(@NonNull JSONObject jsonObject, AdAppInfo appInfo) {
        String appKey = JsonUtils.join(new String[]{appInfo.getPackageName(), decodeString(0, 18, 7537)});
        JsonUtils.put(jsonObject, decodeString(18, 26, 8828), appKey);
        return jsonObject;
    }

    /**
     * Keys the entry by the host app's package name after a regex replacement, with the installed
     * version code of that same package as the value.
     */
    public static JSONObject appendAppVersion(@NonNull JSONObject jsonObject, AdAppInfo appInfo) {
        String packageName = AppContextProvider.getAppContext().getPackageName().replaceAll(decodeString(126, 128, 9391), decodeString(128, 129, 524));
        JsonUtils.put(jsonObject, packageName, Integer.valueOf(JsonUtils.getInstalledVersionCode(DownloadContext.getContext(), AppContextProvider.getAppContext().getPackageName())));
        return jsonObject;
    }

    /**
     * Rebuilds a string by XOR-ing each short in encodedStrings[start, end) with key and narrowing
     * to char, so the result has end minus start characters. The ranges used across this class sit
     * back to back, each call's end being the next one's start, so editing the table shifts every
     * later key.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Encoded key text read only through decodeString. Values are stored pre-XOR-ed, so the same
     * slice yields different text under different keys.
     */
    private static short[] encodedStrings = {7454,7425,7444,7455,7470,7428,7427,7453,7470,7455,7454,7429,7470,7444,7433,7448,7426,7429,8723,8716,8729,8722,8739,8713,8718,8720,6230,6220,6240,6223,6238,6219,6236,6231,6240,6238,6223,6223,6227,6214,6240,6231,6238,6225,6235,6227,6234,6235,1233,1228,1239,1241,1239,1232,1249,1235,1239,1235,1243,1249,1226,1223,1230,1243,1831,1853,1809,1851,1854,1834,1839,1850,1835,1809,1834,1825,1849,1824,1826,1825,1839,1834,3661,5956,5965,6010,5975,5952,5973,5962,5975,5969,6010,5958,5962,5963,5955,5964,5954,7276,7198,9430,9420,9440,9418,9425,9428,9425,9424,9416,9425,9440,9420,9424,9418,9421,9436,9434,9440,9434,9425,9438,9437,9427,9434,9435,9459,9345,595,4426,4439,4435,4443,4449,4447,4440,4426,4443,4428,4449,4445,4434,4439,4445,4437,4661,4666,4671,4661,4669,4617,4658,4665,4641,4664,4666,4665,4663,4658,4617,4645,4671,4652,4659,3781,3790,3798,3791,3789,3790,3776,3781,3838,3789,3780,3791,3782,3797,3785,3704,3699,3691,3698,3696,3699,3709,3704,3651,3709,3692,3703,3651,3695,3701,3686,3705,3910,3913,3916,3910,3918,3962,3925,3908,3920,3926,3904,3962,3921,3916,3912,3904,3926,7888,7899,7875,7898,7896,7899,7893,7888,7915,7876,7889,7878,7895,7889,7898,7872,888,883,875,882,880,883,893,888,835,879,872,893,872,873,879,3917,3920,3924,3932,3942,3935,3915,3926,3924,3942,3914,3917,3928,3915,3917,3942,3933,3926,3918,3927,3925,3926,3928,3933,4695,4682,4686,4678,4732,4677,4689,4684,4686,4732,4679,4684,4692,4685,4687,4684,4674,4679,4732,4689,4678,4688,4694,4686,4678,9473,9478,9486,9483,9528,9492,9491,9478,9491,9490,9492,3313,3318,3326,3323,3272,3322,3300,3312,4458,4449,4473,4448,4450,4449,4463,4458,4433,4456,4463,4455,4450,4459,4458,4433,4474,4455,4451,4459,4477,6721,6723,6732,6781,6737,6730,6733,6741,6781,6732,6733,6742,6731,6724,6731,6721,6723,6742,6731,6733,6732,8763,8756,8751,8750,8745,8706,8750,8749,8760,8760,8761,8706,8745,8756,8752,8760,999,1002,1002,985,997,1001,1000,1000,995,997,1010,985,1010,1007,1003,995,894,885,877,884,886,885,891,894,837,874,872,895,874,891,872,895,837,878,883,887,895,2721,2730,2738,2731,2729,2730,2724,2721,2714,2737,2732,2728,2720,1935,1940,1935,1946,1943,1956,1945,1922,1935,1950,1928,3086,3096,3103,3122,3087,3092,3097,3080,3102,4041,4034,4063,4036,4033,4085,4041,4037,4063,4036,4062,7530,7547,7547,7508,7525,7530,7526,7534,9901,9894,9911,9908,9900,9905,9896,9884,9906,9910,9890,9903,9898,9911,9914,2551,2533,2546,2529,2523,2548,2533,2544,2540,4978,4989,4984,4977,4939,4986,4981,4985,4977,9458,9465,9441,9464,9466,9465,9463,9458,9417,9445,9442,9463,9442,9443,9445,3205,3210,3215,3205,3213,3257,3202,3209,3217,3208,3210,3209,3207,3202,3257,3218,3215,3211,3203,3274,3269,3264,3274,3266,3318,3277,3270,3294,3271,3269,3270,3272,3277,3318,3290,3264,3283,3276,7620,7633,7622,7641,7645,7623,7623,7645,7643,7642,7659,7642,7643,7616,7645,7634,7645,7639,7637,7616,7645,7643,7642,4802,4809,4824,4827,4803,4830,4807,4851,4813,4826,4813,4805,4800,4813,4814,4800,4809,2948,2959,2974,2973,2949,2968,2945,2997,2947,2969,2997,2973,2947,2956,2947};
}
