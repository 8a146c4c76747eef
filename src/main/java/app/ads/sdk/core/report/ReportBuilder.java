package app.ads.sdk.core.report;

import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import adsdk.mediation.core.ads.platform.AdType;
import app.device.AppUtils;
import app.device.DeviceInfo;
import app.device.DeviceInfo2;
import app.ads.sdk.support.device.Logger2;
import lib.base.codec.ConstantDecoder;
import lib.base.fields.ConstKeys;
import lib.base.keys.EncodedStrings;
import app.core.SdkManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one JSON report per call. Every key is decoded through ConstantDecoder. Values mix device
 * data, SDK state and fixed strings decoded from this class's table.
 */
public class ReportBuilder {
    private static short[] encodedChars = {9370, 2192, 2342, 2345, 2339, 2357, 2344, 2350, 2339, 4965, 4991, 4964, 4991, 4961, 583, 603, 588, 603, 580, 611, 609, 635, 608, 634, 619, 618};

    /**
     * Never throws a JSONException. On one it logs code 1054 and returns the fields put before the
     * failure, so the output can be partial.
     */
    public String buildReport(String appId, String slotId, String extraInfo, String traceId, AdType adType, int code, int reportType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyA0), appId);
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyB0), slotId);
            // A null or empty extraInfo leaves its key out rather than sending a blank value.
            if (!TextUtils.isEmpty(extraInfo)) {
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyC0), extraInfo);
            }
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyA3), reportType);
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyD0), decode(0, 1, 9387));
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyE0), decode(1, 2, 2211));
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyF0), DeviceInfo.getPlatformName());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyG0), decode(2, 9, 2375));
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyH0), DeviceInfo2.getScreenResolution());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyI0), DeviceInfo2.getDeviceType());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyJ0), DeviceInfo2.getScreenOrientation());
            // Latitude and longitude are sent together or not at all, depending on whether a last
            // known location exists.
            Location lastKnownLocation = DeviceInfo2.getLastKnownLocation();
            if (lastKnownLocation != null) {
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyK0), lastKnownLocation.getLatitude());
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyL0), lastKnownLocation.getLongitude());
            }
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyM0), DeviceInfo2.getSerial());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyU0), DeviceInfo2.getSdkVersion());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyO0), DeviceInfo2.getOsVersion());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyP0), DeviceInfo2.getImei());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyQ0), DeviceInfo2.getModel());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyR0), DeviceInfo2.initSdk());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyS0), DeviceInfo.getNetworkType());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyT0), DeviceInfo2.getMobileOperatorType());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyU0), decode(9, 14, 4945));
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyV0), DeviceInfo2.getScreenWidth());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyW0), DeviceInfo2.getScreenHeight());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyX0), DeviceInfo2.getPackageName2());
            // An out-of-range code is reported as its ad type's default, not as passed. For
            // example, a banner with 101 is sent as 203.
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyY0), ResponseCodes.normalizeCode(adType, code));
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyZ0), AppUtils.getDeviceId());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyA1), DeviceInfo2.getDensity());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyB1), DeviceInfo2.getAppVersionName());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyC1), DeviceInfo2.getAndroidId());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyD1), DeviceInfo2.getSubscriberId());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyE1), decode(14, 19, 629));
            // Always sent as 0.
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyF1), 0);
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyG1), SdkManager.isInit());
            // This numbering is separate from the codes in ResponseCodes; an unlisted type sends
            // 0.
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyH1), toOperatorCode(adType));
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyI1), SdkManager.getOaId());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyJ1), traceId);
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyK1), SdkManager.getDevId());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyL1), SdkManager.getUid());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyM1), SdkManager.getChannelId());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyN1), SdkManager.getCustomData());
            jsonObject.put(ConstantDecoder.decodeKey(ConstKeys.keyH0), DeviceInfo2.getMeid());
            // Boot time in seconds
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyL3), (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
            Locale locale = Locale.getDefault();
            if (locale != null) {
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyM3), locale.getCountry());
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyN3), locale.getLanguage());
            }
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyO3), DeviceInfo2.randomAdOffsets());
            // The constant string is the receiver of equals, so a null storage state is just a
            // mismatch. On any mismatch the total-size key is left out and StatFs is never built.
            if (decode(19, 26, 526).equals(Environment.getExternalStorageState())) {
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyP3), new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
            }
            TimeZone timeZone = TimeZone.getDefault();
            if (timeZone != null) {
                jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyR3), timeZone.getID());
            }
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyS3), Build.TIME);
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyT3), Runtime.getRuntime().availableProcessors());
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyW3), Build.VERSION.RELEASE);
            // Current epoch millis. It is taken last, after all the collection calls above.
            jsonObject.put(ConstantDecoder.decodeKey(EncodedStrings.keyO1), Calendar.getInstance().getTime().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.logException(1054, e);
        }
        return jsonObject.toString();
    }

    /**
     * Maps each listed ad type to a code from 1 to 8. Any other type gives 0.
     */
    private int toOperatorCode(AdType adType) {
        switch (adType) {
            case BANNER:
                return 2;
            case SPLASH:
                return 3;
            case NATIVE:
                return 5;
            case FULL_SCREEN_VIDEO:
                return 6;
            case INTERACTION:
                return 7;
            case DRAW:
                return 8;
            case FEED:
                return 4;
            case REWARD_VIDEO:
                return 1;
            default:
                return 0;
        }
    }

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        // start must not exceed end, and both must lie within the table of 26 entries, or array
        // access throws.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
