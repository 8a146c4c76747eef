/*
 * Sends ad event tracking for one AdInfo: each report method takes a list of URLs from the ad
 * (show URLs, tracking URLs by numeric type, or monitor URLs), rewrites macro placeholders in it
 * through replaceMacros, and then hands the list to AdTracker.sendUrls with an event code. The
 * boolean fields are per-instance guards. They make first show, pause, finish and resume fire at
 * most once, and let resume fire only after finish has run. reportToServer works on its own: it
 * builds a signed JSON body from the ad and from SdkManager state and posts it encrypted. Macro
 * names are kept as XOR-encoded shorts and decoded by decodeString on each use.
 */
package ad.tracking;

import android.text.TextUtils;

import com.youxiao.ssp.ad.bean.AdInfo;
import com.youxiao.ssp.base.listener.RequestCallback;

import app.config.UrlConstants;
import app.core.SdkManager;
import app.device.AppUtils;
import app.device.Logger2;
import app.http.HttpRequester;
import app.strings.EncodedStrings;
import app.util.ConstantDecoder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class AdEventReporter {
    /**
     * Packed encoded characters for every macro name and flag value. decodeString slices a range
     * out of this array and XORs it with a per-call key, so the ranges used in
     * replaceMacrosWithValue must stay in step with this array.
     */
    private static short[] encodedStrings = {
   3944,3944,3955,3938,3941,3958,3939,3966,3960,3961,3944,3944,4744,347,347,
   326,321,323,333,330,336,333,329,321,347,347,9680,9680,9674,9665,9675,9691,9670,9666,9674,
   9680,9680,3976,2513,2513,2504,2503,2524,2525,2522,2513,2504,2524,2511,2499,2507,2513,2513,
   9792,9792,9811,9822,9804,9803,9792,9817,9805,9822,9810,9818,9792,9792,9082,9082,9078,9062,
   9056,9067,9056,9082,9082,6685,6685,6678,6683,6674,6663,6685,6685,4948,4948,4937,4942,4931,
   4938,4957,4930,4932,4953,4948,4948,7322,7322,7318,7313,7300,7313,7312,7318,7322,7322,6731,
   6781,6735,6754,6771,6735,6756,6777,6781,6773,6755,6756,6769,6781,6752,6733,8091,8109,8095,
   8116,8105,8109,8101,8115,8116,8097,8109,8112,8093,4525,4480,4511,4498,4499,4505,4498,4483,
   4484,4503,4482,4511,4505,4504,4523,2965,3000,2983,2986,2987,2977,2986,3003,3004,2991,3002,
   2983,2977,2976,2961,2979,3005,2963,
};
    public AdInfo adInfo;
    public boolean firstShowReported;
    /**
     * Set by reportResume, not by reportFinish; once true, reportResume returns early.
     */
    public boolean finishReported;
    /**
     * Set by reportFinish and required by reportResume, so resume can only be reported after
     * finish has run.
     */
    public boolean startReported;
    public boolean pauseReported;

    public AdEventReporter(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Passes -999 as globalPos, so the globalPos > 0 replacements in replaceMacrosWithValue are
     * skipped for every call made through here.
     */
    private void replaceMacros(List<String> urls, int currentPos, boolean isInstallStart) {
        replaceMacrosWithValue(urls, currentPos, isInstallStart, -999);
    }

    /**
     * Sends the download monitor URLs as they are, with no macro replacement and no once-only
     * guard, so each call sends them again.
     */
    public void reportDownload() {
        if (adInfo.getMonitorInfo() != null) {
            AdTracker.sendUrls(adInfo.getMonitorInfo().getDownloadUrls(), 16);
        }
    }

    /**
     * 每个实例只上报一次
     */
    public void reportPause() {
        // A null adInfo returns without setting the flag. Otherwise the flag is set even when
        // there is no monitor info, so every later call does nothing.
        if (adInfo == null || pauseReported) return;
        if (adInfo.getMonitorInfo() != null) {
            // Uses the full duration as the current position; the replacement writes into the list
            // returned here before the list is fetched again for sending.
            replaceMacros(adInfo.getMonitorInfo().getPauseUrls(), adInfo.getDuration(), false);
            AdTracker.sendUrls(adInfo.getMonitorInfo().getPauseUrls(), 24);
        }
        pauseReported = true;
    }

    /**
     * 仅在 reportFinish 之后上报，且只上报一次
     */
    public void reportResume() {
        // Returns unless reportFinish has already run (startReported) and resume has not been sent
        // yet (finishReported).
        if (adInfo == null || finishReported || !startReported) return;
        if (adInfo.getMonitorInfo() != null) {
            replaceMacros(adInfo.getMonitorInfo().getResumeUrls(), adInfo.getDuration(), false);
            AdTracker.sendUrls(adInfo.getMonitorInfo().getResumeUrls(), 25);
        }
        finishReported = true;
    }

    /**
     * 每个实例只上报一次
     */
    public void reportFinish() {
        if (adInfo == null || startReported) return;
        if (adInfo.getMonitorInfo() != null) {
            replaceMacros(adInfo.getMonitorInfo().getFinishUrls(), adInfo.getDuration(), false);
            AdTracker.sendUrls(adInfo.getMonitorInfo().getFinishUrls(), 23);
        }
        startReported = true;
    }

    /**
     * Tracking type 102 with isInstallStart true, so the install macro gets flagOn instead of
     * flagOff.
     */
    public void reportPreview() {
        replaceMacros(adInfo.getTrackingUrls(102), adInfo.getDuration(), true);
        AdTracker.sendUrls(adInfo.getTrackingUrls(102), 19);
    }

    public void reportDownloadComplete() {
        if (adInfo.getMonitorInfo() != null) {
            AdTracker.sendUrls(adInfo.getMonitorInfo().getDownloadCompleteUrls(), 14);
        }
    }

    /**
     * Position is half the duration using integer division, so a duration of 31 gives 15.
     */
    public void reportClickEnd() {
        replaceMacros(adInfo.getTrackingUrls(104), adInfo.getDuration() / 2, false);
        AdTracker.sendUrls(adInfo.getTrackingUrls(104), 18);
    }

    /**
     * Reports install start with the install flag set to true and the full duration as the
     * position.
     */
    public void reportInstallStart() {
        replaceMacros(adInfo.getMonitorInfo().getInstallStartUrls(), adInfo.getDuration(), true);
        AdTracker.sendUrls(adInfo.getMonitorInfo().getInstallStartUrls(), 20);
    }

    /**
     * Position is a quarter of the duration truncated by the int cast: a duration of 30 gives 7.5,
     * reported as 7.
     */
    public void reportSkip() {
        replaceMacros(adInfo.getTrackingUrls(105), (int) (adInfo.getDuration() * 0.25f), false);
        AdTracker.sendUrls(adInfo.getTrackingUrls(105), 27);
    }

    /**
     * 每个实例只上报一次
     */
    public void reportFirstShow() {
        // Sends three lists in order, all with position 0: show URLs, then monitor display URLs
        // when monitor info exists, then tracking type 100. It then sets the guard so later calls
        // do nothing.
        if (adInfo != null && !firstShowReported) {
            replaceMacros(adInfo.getShowUrls(), 0, false);
            AdTracker.sendUrls(adInfo.getShowUrls(), 1);

            if (adInfo.getMonitorInfo() != null) {
                replaceMacros(adInfo.getMonitorInfo().getDisplayUrls(), 0, false);
                AdTracker.sendUrls(adInfo.getMonitorInfo().getDisplayUrls(), 13);
            }

            replaceMacros(adInfo.getTrackingUrls(100), 0, false);
            AdTracker.sendUrls(adInfo.getTrackingUrls(100), 17);

            firstShowReported = true;
        }
    }

    /**
     * Three quarters of the duration, truncated: a duration of 30 gives 22.5, reported as 22.
     */
    public void reportThreeQuarter() {
        replaceMacros(adInfo.getTrackingUrls(106), (int) (adInfo.getDuration() * 0.75f), false);
        AdTracker.sendUrls(adInfo.getTrackingUrls(106), 28);
    }

    /**
     * 上报广告数据到服务器
     */
    public void reportToServer() {
        if (adInfo == null) return;
        Logger2.logInfo(ConstantDecoder.decode(EncodedStrings.reportStartMsg));

        // Fields are added one by one; if a put throws, the error is logged and the partly filled
        // object is still posted below.
        JSONObject json = new JSONObject();
        try {
            json.put(ConstantDecoder.decode(EncodedStrings.mediaIdKey), SdkManager.getMediaId());
            json.put(ConstantDecoder.decode(EncodedStrings.adIdKey), adInfo.getAdId());
            json.put(ConstantDecoder.decode(EncodedStrings.adKey1), adInfo.getPlacementId());
            json.put(ConstantDecoder.decode(EncodedStrings.timestampKey), SdkManager.getUid());
            json.put(ConstantDecoder.decode(EncodedStrings.externalDataKey), SdkManager.getCustomData());

            // The millisecond timestamp and the random UUID are each read once. Each goes both
            // into the body and into the signed string, so the two carry the same values.
            long currentTimestamp = Calendar.getInstance().getTime().getTime();
            json.put(ConstantDecoder.decode(EncodedStrings.reportTimeKey), currentTimestamp);

            String app = UUID.randomUUID().toString();
            json.put(ConstantDecoder.decode(EncodedStrings.sdkKey1), app);

            // The decoded pattern takes these seven values in this order, and Locale.CHINA fixes
            // number formatting whatever the device locale is. The SHA-1 hex of the result is
            // stored under the decoded key.
            String sign = String.format(Locale.CHINA, ConstantDecoder.decode(EncodedStrings.adKey2),
                    adInfo.getAdId(), SdkManager.getCustomData(), SdkManager.getMediaId(),
                    app, currentTimestamp, SdkManager.getUid(), adInfo.getPlacementId());
            json.put(ConstantDecoder.decode(EncodedStrings.privateKeyKey), AppUtils.sha1Hex(sign));
        } catch (Exception e) {
            Logger2.logError(ConstantDecoder.decode(EncodedStrings.reportErrorPrefix) + e.getMessage());
        }

        // Posted asynchronously; success only logs, and failure logs an exception with code 1064.
        new HttpRequester().postEncrypted(UrlConstants.adReportUrl, json.toString(), new RequestCallback() {
            @Override
            public void success(String result) {
                Logger2.logInfo(ConstantDecoder.decode(EncodedStrings.reportSuccessMsg));
            }

            @Override
            public void failed(String error) {
                Logger2.logException(1064, new Exception(error));
            }
        });
    }

    /**
     * 替换链接中的宏变量；globalPos 大于 0 时再替换另外两个宏
     */
    private void replaceMacrosWithValue( 
        List<String> urls, int currentPos, boolean isInstallStart, int globalPos) {

        // Null or empty lists return at once. Entries are replaced in place with set, so the
        // caller's list object is the one that changes.
        if (urls == null || urls.isEmpty()) return;

        for (int i = 0; i < urls.size(); i++) {
            // Empty entries are skipped and stay in the list unchanged.
            if (TextUtils.isEmpty(urls.get(i))) continue;

            // Each step reads the entry as rewritten by the step before, so the replacements
            // chain; this first one puts in the ad duration as a decimal string.
            urls.set(i, urls.get(i).replace(decodeString(0, 12, 3895), adInfo.getDuration() + ""));

            String flagOff = decodeString(12, 13, 4792);
            urls.set(i, urls.get(i).replace(decodeString(13, 26, 260), flagOff));

            urls.set(i, urls.get(i).replace(decodeString(26, 37, 9615), currentPos + ""));

            String flagOn = decodeString(37, 38, 4025);
            urls.set(i, urls.get(i).replace(decodeString(38, 53, 2446), flagOn));

            // Only this macro depends on isInstallStart; the other flag macros always get a fixed
            // flagOn or flagOff.
            String installFlag = isInstallStart ? flagOn : flagOff;
            urls.set(i, urls.get(i).replace(decodeString(53, 67, 9759), installFlag));

            urls.set(i, urls.get(i).replace(decodeString(67, 76, 8997), flagOn));

            urls.set(i, urls.get(i).replace(decodeString(76, 84, 6722), flagOn));

            urls.set(i, urls.get(i).replace(decodeString(84, 96, 4875), flagOn));

            urls.set(i, urls.get(i).replace(decodeString(96, 106, 7365), flagOff));

            // 毫秒时间戳
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // The time is read once per entry, so the millisecond and second macros in one URL
            // agree; seconds use integer division, so 12345678 ms gives 12345.
            urls.set(i, urls.get(i).replace(decodeString(106, 122, 6672), currentTimeMillis + ""));

            // 秒时间戳
            urls.set(i, urls.get(i).replace(decodeString(122, 135, 8128), (currentTimeMillis / 1000) + ""));

            // With globalPos 5 the first macro gets "5" and the second "5000"; zero or negative
            // values, including the -999 from replaceMacros, leave both untouched.
            if (globalPos > 0) {
                int durationSeconds = globalPos;
                String durationMillis = durationSeconds * 1000 + "";
                String durationStr = durationSeconds + "";

                urls.set(i, urls.get(i).replace(decodeString(135, 150, 4598), durationStr));
                urls.set(i, urls.get(i).replace(decodeString(150, 168, 3022), durationMillis));
            }
        }
    }

    /**
     * Delegates the whole landing page report to AdTracker, passing this instance's ad.
     */
    public void reportExposure() {
        AdTracker.reportLandingPage(adInfo);
    }
    /**
     * Builds a string of end - start chars, each being the array value XOR key cast to char; start
     * and end must lie within encodedStrings.
     */
    private static String decodeString(int start, int end, int key) {
        char[] buf = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buf[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buf);
    }
}
