package app.device3;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.android.Orange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

import org.json.JSONObject;

import app.core2.ResultCallback;
import app.core2.SdkClient;
import app.deviceid.DeviceIdProvider;
import app.fingerprint.FingerprintManager;
import yx.ssp.cache.PrefsStore;
import yx.ssp.system.SystemInfoProvider;

public class DeviceInfo {
    private static short[] encodedTable = new short[]{8758, 8737, 8736, 8745, 8749, 2793, 2792, 2803, 2786, 2727, 2736, 8567, 8555, 8569, 4507, 4500, 4510, 4488, 4501, 4499, 4510, 4564, 4490, 4511, 4488, 4503, 4499, 4489, 4489, 4499, 4501, 4500, 4564, 4520, 4543, 4539, 4542, 4517, 4522, 4530, 4533, 4532, 4543, 4517, 4521, 4526, 4539, 4526, 4543, 183, 172, 169, 172, 173, 181, 172, 3410, 3406, 3420, 3398, 3415, 1964, 2032, 2042, 2032, 1964, 2016, 2031, 2018, 2032, 2032, 1964, 2018, 2029, 2023, 2033, 2028, 2026, 2023, 2012, 2038, 2032, 2017, 1964, 2018, 2029, 2023, 2033, 2028, 2026, 2023, 1971, 1964, 2026, 2000, 2022, 2033, 2026, 2018, 2031, 7921, 7917, 7935, 7909, 7924, 6702, 8960, 8965, 8990, 8960, 8975, 8965, 5865, 5811, 5814, 2862, 2866, 2848, 2874, 2859, 4975, 9058, 6726, 6687, 6682, 6270, 6179, 6177, 8556, 8500, 8502, 7103, 7138, 7138, 6828, 6900, 6910, 4058, 4017, 4037, 4019, 4042, 4032, 4026, 4089, 4070, 4059, 4046, 4085, 4057, 4036, 4053, 4017, 4066, 4052, 4045, 4079, 4064, 4090, 4026, 4089, 4065, 4017, 4046, 4084, 4047, 4016, 4045, 4079, 4064, 4078, 4079, 4075, 4065, 4037, 4026, 4086, 4071, 4052, 4018, 4074, 4057, 4059, 4042, 4030, 1186, 1272, 1273, 1272, 9512, 9586, 9587, 9585, 5193, 5154, 5206, 5152, 5209, 5203, 5161, 5223, 5235, 5245, 5161, 5242, 5212, 5155, 5214, 5157, 5235, 5225, 5161, 5218, 5194, 5192, 5210, 5221, 5194, 5191, 5223, 5222, 5235, 5245, 5206, 5221, 5194, 5207, 5161, 5220, 5212, 5154, 5210, 5222, 5234, 5155, 5186, 5238, 5233, 5191, 5185, 5165, 7521, 7487, 7485, 9252, 9337, 9335, 5340, 5254, 5255, 5250, 3169, 3122, 3129, 494, 445, 435, 6700, 6772, 8878, 8948, 8949, 8956, 372, 300, 297, 5683, 5676, 5681, 5676, 5686, 5676, 5681, 5680, 5676, 5685, 5680, 5681, 5682, 5684, 5682, 5681, 5728, 5880, 5798, 4030, 4065, 4067, 1515, 1457, 1457, 1456, 616, 562, 562, 562, 4026, 4006, 4020, 4014, 4031, 4001, 4031, 4231, 4251, 4233, 8334, 8412, 8402, 4897, 386, 6745, 6749, 6745, 6749, 6676, 6670, 4493, 4495, 4510, 4554, 4487, 4483, 4484, 4483, 4554, 4486, 4495, 4484, 4510, 4482, 4554, 8007, 8006, 8020, 7967, 7946, 3964, 3936, 3954, 3944, 3943, 3954};
    public String encodedInfo = "";
    public ReentrantLock cacheLock = new ReentrantLock();
    public String cachedId;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedTable[start + i] ^ key);
        }
        return new String(chars);
    }

    public DeviceInfo() {
    }

    public DeviceInfo(byte unused) {
        this();
    }

    /**
     * Never returns null. The order is: before API 26, the file value. On API 29 and later, the
     * Orange value is skipped when the model contains both decoded substrings; otherwise it is
     * used unless it starts with the decoded prefix. Then Build.getSerial, then Build.SERIAL. The
     * decoded placeholder counts as absent, and the decoded default is returned last.
     */
    public static String getDeviceSerial(Context context) {
        boolean modelMatched = false;
        try {
            String cached;
            if (!isOreoOrLater()) {
                cached = readSerialFromFile();
                if (!TextUtils.isEmpty(cached)) {
                    return cached;
                }
            }
            String key;
            String key2;
            if (Build.VERSION.SDK_INT >= 29) {
                String model = Build.MODEL;
                if (!TextUtils.isEmpty(model)) {
                    key = decode(0, 5, 8772);
                    // Both substrings must appear. Lowercasing uses the default locale.
                    if (model.toLowerCase().contains(key)) {
                        key2 = decode(5, 11, 2695);
                        if (model.toLowerCase().contains(key2)) {
                            modelMatched = true;
                        }
                    }
                }
            }
            if (!modelMatched) {
                cached = Orange.f().e();
                if (!TextUtils.isEmpty(cached)) {
                    key = decode(11, 14, 8508);
                    if (!cached.startsWith(key)) {
                        return cached;
                    }
                }
            }
            String[] permissions = new String[]{decode(14, 49, 4602)};
            boolean hasPermission = SystemInfoProvider.hasAllPermissions(context, permissions);
            key2 = decode(49, 56, 194);
            // Build.getSerial is called only with the permission. A SecurityException would jump
            // to the catch and skip the Build.SERIAL fallback.
            if (hasPermission && isOreoOrLater()) {
                cached = Build.getSerial();
                if (!TextUtils.isEmpty(cached) && !cached.equals(key2)) {
                    return cached;
                }
            }
            cached = Build.SERIAL;
            if (!(TextUtils.isEmpty(cached) || cached.equals(key2))) {
                return cached;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decode(56, 61, 3353);
    }

    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.INSTANCE;
    }

    /**
     * Reads only the first line, trimmed. Returns null for a missing file, an empty line or any
     * error. The reader is closed in the finally block.
     */
    public static String readSerialFromFile() {
        BufferedReader bufferedReader = null;
        String str = decode(61, 100, 1923);
        try {
            File file = new File(str);
            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));
                String trim = bufferedReader.readLine();
                if (!TextUtils.isEmpty(trim)) {
                    return trim.trim();
                }
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        }
    }

    public static boolean isOreoOrLater() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * This is the wall-clock time of boot in ms. For example, now 1,700,000,000,000 minus
     * 3,600,000 ms since boot gives 1,699,996,400,000. It moves when the wall clock is changed,
     * and it is 0 on error.
     */
    public static long getBootTimeOffset() {
        try {
            return System.currentTimeMillis() - SystemClock.elapsedRealtime();
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to the decoded default whenever cachedId is null or empty.
     */
    public final String getCachedId() {
        try {
            if (!TextUtils.isEmpty(this.cachedId)) {
                return this.cachedId;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return decode(100, 105, 7866);
    }

    /**
     * The result is built once under cacheLock and kept in encodedInfo. Later calls return it
     * unchanged, whatever arguments they pass. A failure also stores the decoded marker, so it is
     * not retried, and resultCallback is notified while the lock is still held.
     */
    public final String buildEncodedPayload(Context context, ResultCallback resultCallback, boolean useCachedIdFallback, boolean skipSdkInfo) {
        String encoded;
        String cachedId2;
        String separator = decode(105, 106, 6670);
        String tokenValue = decode(106, 112, 9025);
        String tokenStr = decode(112, 115, 5762);
        String defaultValue = decode(115, 120, 2917);
        long startTime = System.currentTimeMillis();

        try {
            this.cacheLock.lock();
            if (!TextUtils.isEmpty(this.encodedInfo)) {
                encoded = this.encodedInfo;
                // Returning here still runs the finally block, so the lock is released.
                return encoded;
            }
            JSONObject jSONObject = new JSONObject();
            String model = Build.MODEL;
            String name;
            if (!TextUtils.isEmpty(model)) {
                // Removes two decoded characters from the model before it is stored.
                name = model.replace(decode(120, 121, 4946), "").replace(decode(121, 122, 9028), "");
            } else {
                name = defaultValue;
            }

            jSONObject.put(decode(122, 125, 6701), SystemInfoProvider.defaultIfEmpty(name));
            jSONObject.put(decode(125, 128, 6165), SystemInfoProvider.defaultIfEmpty(getDeviceSerial(context)));

            if (useCachedIdFallback) {
                cachedId2 = DeviceInfo2.getCachedId();
            } else {
                cachedId2 = DeviceInfo2.getEncodedId();
            }

            jSONObject.put(decode(128, 131, 8455), SystemInfoProvider.defaultIfEmpty(cachedId2));

            jSONObject.put(decode(131, 134, 7124), SystemInfoProvider.defaultIfEmpty(DeviceIdProvider.getDeviceId(context)));
            jSONObject.put(decode(134, 137, 6855), SystemInfoProvider.defaultIfEmpty(Long.toString(getBootTimeOffset())));
            jSONObject.put(decode(185, 189, 1225), SystemInfoProvider.defaultIfEmpty(SystemInfoProvider.resolveDeviceId(new String(Base64.decode(decode(137, 185, 3971), 0)))));
            jSONObject.put(decode(189, 193, 9539), SystemInfoProvider.defaultIfEmpty(SystemInfoProvider.resolveDeviceId(new String(Base64.decode(decode(193, 241, 5136), 0)))));
            jSONObject.put(decode(241, 244, 7434), SystemInfoProvider.defaultIfEmpty(DeviceInfo2.getDeviceId(context)));
            jSONObject.put(decode(244, 247, 9295), SystemInfoProvider.defaultIfEmpty(DeviceInfo2.getSimSerial(context)));
            jSONObject.put(decode(247, 251, 5303), SystemInfoProvider.defaultIfEmpty(Orange.f().d()));

            jSONObject.put(decode(251, 254, 3082), SystemInfoProvider.defaultIfEmpty(DeviceInfo2.getStoredId(context)));

            jSONObject.put(decode(254, 257, 389), SystemInfoProvider.defaultIfEmpty(DeviceInfo2.getDeviceInfoJson(context)));
            jSONObject.put(decode(257, 259, 6727), SystemInfoProvider.defaultIfEmpty(DeviceInfo2.getPackageTag(context)));
            jSONObject.put(decode(259, 263, 8901), SystemInfoProvider.defaultIfEmpty(Orange.f().c()));
            jSONObject.put(decode(263, 266, 287), SystemInfoProvider.defaultIfEmpty(decode(266, 283, 5634)));
            jSONObject.put(tokenStr, SystemInfoProvider.defaultIfEmpty(tokenValue));
            jSONObject.put(decode(283, 285, 5779), SystemInfoProvider.defaultIfEmpty(Long.toString(DeviceInfo2.getTotalStorage())));
            jSONObject.put(decode(285, 288, 4053), SystemInfoProvider.defaultIfEmpty(Long.toString(DeviceInfo2.getMemoryTotal())));
            jSONObject.put(decode(288, 292, 1408), SystemInfoProvider.defaultIfEmpty(Orange.f().a()));

            String extraKey = decode(292, 296, 515);

            jSONObject.put(extraKey, SystemInfoProvider.defaultIfEmpty(decode(296, 303, 4081)));

            // When skipSdkInfo is true, this blocks until FingerprintManager is ready, before
            // SdkClient.tag is read.
            if (skipSdkInfo) {
                FingerprintManager.getInstance().awaitReady();
            }
            String sdkApiToken = SdkClient.tag;

            // An empty tag, or one starting with the decoded prefix, is replaced by the stored
            // preference value.
            if (TextUtils.isEmpty(sdkApiToken) || sdkApiToken.startsWith(decode(303, 306, 4300))) {
                sdkApiToken = new PrefsStore(context).getStoredValue();
            }

            jSONObject.put(decode(306, 309, 8421), SystemInfoProvider.defaultIfEmpty(sdkApiToken));

            // Checksum over the numbered fields, appended to the token entry
            try {
                // Keys are the decoded prefix plus 1 to 111. Only keys present contribute, in
                // numeric order, as default-charset bytes. Renaming a key, or moving one past 111,
                // changes the checksum.
                CRC32 crc32 = new CRC32();
                int i = 1;
                while (true) {
                    if (i > 111) {
                        break;
                    }

                    String format = decode(309, 310, 4938) + i;
                    if (jSONObject.has(format)) {
                        crc32.update(jSONObject.optString(format).getBytes());
                    }
                    i++;
                }

                // The token entry becomes tokenValue, the decoded separator, then the CRC value.
                // If the checksum step throws, it keeps the plain tokenValue from earlier.
                jSONObject.put(tokenStr, SystemInfoProvider.defaultIfEmpty(tokenValue + decode(310, 311, 440) + crc32.getValue()));
            } catch (Throwable th) {
                th.printStackTrace();
            }

            new StringBuilder(decode(311, 317, 6708)).append(jSONObject.toString()).append(separator)
                    .append(jSONObject.toString().getBytes().length).append(separator)
                    .append(System.currentTimeMillis() - startTime);
            // The whole JSON text goes through Orange before encoding. Flag 0 is Base64 DEFAULT,
            // which inserts line breaks. URL encoding escapes those along with the other reserved
            // characters.
            byte[] payload = Orange.f().b(context, jSONObject.toString().getBytes(), 0);
            new StringBuilder(decode(317, 332, 4586)).append(payload.length);

            encoded = Base64.encodeToString(payload, 0);
            this.encodedInfo = URLEncoder.encode(encoded, decode(332, 337, 7986));
        } catch (Throwable th) {
            th.printStackTrace();
            this.encodedInfo = decode(337, 343, 3895);
            resultCallback.onFailed(-1, SystemInfoProvider.stackTraceToString(th));
        } finally {
            this.cacheLock.unlock();
        }

        // An empty result is replaced by defaultValue before returning.
        if (TextUtils.isEmpty(this.encodedInfo)) {
            this.encodedInfo = defaultValue;
        }
        return this.encodedInfo;
    }

    public final void setCachedId(String cachedId) {
        this.cachedId = cachedId;
    }
}
