package app.device3;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.android.Orange;

import app.core2.SdkClient;
import app.deviceid.BinderHelper;
import app.deviceid.DeviceInfoUtils;
import common.KeyProvider;
import yx.ssp.cache.DataCache;
import yx.ssp.system.SystemInfoProvider;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceInfo2 {

    public static String cachedId = "";
    public static String cachedEncodedId = ""; //encoded with xor and base64
    private static short[] encodedStrings = {2409, 2406, 2412, 2426, 2407, 2401, 2412, 2342, 2424, 2413, 2426, 2405, 2401, 2427,
            2427, 2401, 2407, 2406, 2342, 2394, 2381, 2377, 2380, 2391, 2392, 2368, 2375, 2374, 2381, 2391, 2395, 2396,
            2377, 2396, 2381, 8136, 8148, 8134, 8156, 8147, 8141, 3562, 3574, 3556, 6402, 6426, 6429, 6428, 6423, 4430,
            4434, 4416, 4442, 4427, 5290, 5302, 5284, 5310, 5297, 5284, 8458, 8533, 8535, 8522, 8518, 8458, 8520, 8512,
            8520, 8524, 8523, 8515, 8522, 7358, 7313, 7369, 283, 276, 286, 264, 277, 275, 286, 340, 266, 287, 264, 279,
            275, 265, 265, 275, 277, 276, 340, 296, 319, 315, 318, 293, 298, 306, 309, 308, 319, 293, 297, 302, 315,
            302, 319, 7510, 7498, 7512, 3235, 3259, 3260, 3261, 3254, 6983, 6984, 6980, 6980, 6980, 6921, 6931, 9612,
            9616, 9602, 9624, 9608, 9619, 9615, 9602, 9621, 9609, 9621, 9607, 9629, 9618, 9607, 6539, 8178, 5887, 5859,
            5873, 5867, 5860, 5873, 5384, 5390, 5400, 5391, 5469, 5401, 5396, 5390, 5469, 5447, 7323, 7304, 7320, 7313,
            7310, 7367, 1831, 8903, 8590, 8594, 8576, 8602, 8587, 9205, 9193, 9211, 9185, 9200, 5428, 5416, 5434, 5408,
            5425, 1965, 1969, 1955, 1977, 1974, 1955, 6997, 7009, 6985, 7009, 6993, 7009, 7002, 7009, 6993, 6987, 6986,
            7009, 7002, 6986, 6986, 1411, 1439, 1421, 1431, 1414, 5740, 5709, 5657, 5649, 5697, 5650, 5746, 5648, 5754,
            5710, 5745, 5661, 4975, 4960, 4970, 4988, 4961, 4967, 4970, 4896, 4990, 4971, 4988, 4963, 4967, 4989, 4989,
            4967, 4961, 4960, 4896, 4953, 4956, 4935, 4954, 4939, 4945, 4939, 4950, 4954, 4939, 4956, 4928, 4943, 4930,
            4945, 4957, 4954, 4929, 4956, 4943, 4937, 4939, 3909, 3914, 3904, 3926, 3915, 3917, 3904, 3850, 3924, 3905,
            3926, 3913, 3917, 3927, 3927, 3917, 3915, 3914, 3850, 3958, 3937, 3941, 3936, 3963, 3937, 3964, 3952, 3937,
            3958, 3946, 3941, 3944, 3963, 3959, 3952, 3947, 3958, 3941, 3939, 3937, 9018, 8998, 9012, 9006, 8993, 9023,
            165, 185, 171, 177, 190, 171};

    //decode the characters between start and end with the given xor key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (((char) encodedStrings[start + index]) ^ ((char) key));
        }
        return new String(chars);
    }

    //get total storage size of device
    public static long getTotalStorage() {
        long totalBlocks;
        long blockSize;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        } catch (Throwable e) {
            return 0;
        }
        return totalBlocks * blockSize;
    }

    //get device sim card serial number
    public static String getSimSerial(Context context) {
        String serial = "";
        String permission = decode(0, 35, 2312);
        try {
            if (SystemInfoProvider.hasAllPermissions(context, new String[]{permission})) {
                String invalidPrefix = decode(41, 44, 3489);
                if (Build.VERSION.SDK_INT < 29) {
                    try {
                        serial = BinderHelper.create(context).idReader.getSimSerialNumber();
                    } catch (Throwable e) {
                        //ignore this error
                    }
                    try {
                        if (TextUtils.isEmpty(serial) || serial.startsWith(invalidPrefix)) {
                            TelephonyManager manager = (TelephonyManager) context.getSystemService(decode(44, 49, 6514));
                            serial = manager.getSimSerialNumber();
                        }
                        if (!TextUtils.isEmpty(serial)) {
                            return serial;
                        }
                        return decode(49, 54, 4357);
                    } catch (Throwable e) {
                        //ignore this error, if error, return fallback
                        return decode(54, 60, 5345);
                    }
                } else {
                    String[] sims = DeviceInfoUtils.getSimSerials(context);
                    Arrays.sort(sims);
                    for (int i = 0; i < 2; i++) {
                        String curSerial = sims[i];
                        if (!TextUtils.isEmpty(curSerial) && !curSerial.startsWith(invalidPrefix)) {
                            serial = curSerial;
                        }
                    }
                    return serial;
                }
            } else {
                return decode(35, 41, 8067);
            }
        } catch (Throwable e) {
            return decode(54, 60, 5345);
        }
    }

    //get value stored in system settings
    public static String getSystemSetting(Context context, String key) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            return Settings.System.getString(contentResolver, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean putSystemSetting(Context context, String key, String val) {
        boolean result;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            result = Settings.System.putString(contentResolver, key , val);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    //read a size in kilobytes from the first line of a file, returned in bytes
    public static long readSizeFromFile() {
        String filePath = decode(60, 73, 8485);
        long result = 0;
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String[] items = bufferedReader.readLine().split(decode(73, 76, 7394));
            result = Long.parseLong(items[1]) << 10;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ioException) {
                //ignore exception here
            }
        }
        return result;
    }

    //get device id
    public static String getDeviceId(Context context) {
        String result = "";
        String permission = decode(76, 111, 378);
        try {
            if (SystemInfoProvider.hasAllPermissions(context, new String[]{permission})) {
                if (Build.VERSION.SDK_INT < 29) {
                    String deviceId = "";
                    try {
                        deviceId = BinderHelper.create(context).idReader.getDeviceId();
                    } catch (Throwable e) {
                        //ignore this error
                    }
                    if (TextUtils.isEmpty(deviceId) || deviceId.startsWith(decode(111, 114, 7453))) {
                        TelephonyManager manager = (TelephonyManager) context.getSystemService(decode(114, 119, 3283));
                        if (manager != null) {
                            deviceId = manager.getDeviceId();
                            if (!TextUtils.isEmpty(deviceId)) {
                                result = deviceId;
                            }
                        } else {
                            result = deviceId;
                        }
                    } else {
                        result = deviceId;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    //get id from Orange, cached after the first non-empty value
    public static synchronized String getCachedId() {
        try {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            String id = Orange.f().b();
            String info = decode(119, 126, 6953) + id;
            if (!TextUtils.isEmpty(id)) {
                cachedId = id;
                return cachedId;
            } else {
                return decode(126, 135, 9671);
            }
        } catch (Throwable e) {
            return decode(135, 141, 9666);
        }
    }

    //get package tag based on package name
    public static String getPackageTag(Context context) {
        try {
            String pkgName = context.getPackageName();
            String tag = pkgName.replace(decode(141, 142, 6582), "");
            return tag.replace(decode(142, 143, 8148),"");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decode(143, 149, 5812);
    }

    //get id from Orange, xor-ed and base64 encoded, cached after the first call
    public static synchronized String getEncodedId() {
        String id;
        try {
            if (!TextUtils.isEmpty(cachedEncodedId)) {
                return cachedEncodedId;
            }
            String deviceId = Orange.f().b();
            String info = decode(149, 159, 5501) + deviceId;
            if (!TextUtils.isEmpty(deviceId)) {
                byte[] data = deviceId.getBytes();
                for (int i = 0; i < data.length; i++) { //encode id with xor
                    data[i] ^= 0xA5;
                }
                id = Base64.encodeToString(data, Base64.DEFAULT).replace(decode(165, 166, 1837), "");
                id = id.replace(decode(166, 167, 8906), "");
                id = decode(159, 165, 7421) + id;
                cachedEncodedId = id;
            }
            if (!TextUtils.isEmpty(cachedEncodedId)) {
                return cachedEncodedId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        cachedEncodedId = decode(167, 172, 8645);
        return decode(172, 177, 9150);
    }

    //get id cached by the sdk client
    public static String getStoredId(Context context) {
        try {
            String key = KeyProvider.getKey();
            String storedId = SdkClient.getInstance().getCachedResult(context, key, false);
            if (!TextUtils.isEmpty(storedId)) {
                return storedId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return decode(182, 188, 2022);
        }
        return decode(177, 182, 5503);
    }

    //return up to 10 of the latest stored entries as json
    public static String getStoredEntriesJson(Context context) {
        String settingKey = decode(188, 203, 6974);
        String fallback = decode(203, 208, 1480);
        try {
            String storedValue = getSystemSetting(context, settingKey);
            boolean storedValueEmpty = TextUtils.isEmpty(storedValue);
            String cacheKey = decode(208, 220, 5664);
            String secondPermission = decode(220, 261, 4878);
            String firstPermission = decode(261, 301, 3876);
            String cachedValue = "";
            String result;
            if (!storedValueEmpty) {
                boolean granted = SystemInfoProvider.hasAnyPermission(context, new String[]{firstPermission, secondPermission});
                DeviceInfoUtils.isEnabled();
                if (granted) {
                    //read file and check if empty
                    //if empty, write current value to local cache
                    cachedValue = DataCache.getInstance(context).readFile(cacheKey);
                    if (TextUtils.isEmpty(cachedValue)) {
                        DataCache.writeFile(context, storedValue);
                    }
                }
                result = fallback;
            } else {
                boolean granted = SystemInfoProvider.hasAnyPermission(context, new String[]{firstPermission, secondPermission});
                DeviceInfoUtils.isEnabled();
                if (granted) {
                    //read file and check if empty
                    //if not, store value to system settings
                    cachedValue = DataCache.getInstance(context).readFile(cacheKey);
                    if (!TextUtils.isEmpty(cachedValue)) {
                        putSystemSetting(context, settingKey, cachedValue);
                    }
                    result = fallback;
                } else {
                    result = decode(301, 307, 9073);
                }
            }
            if (TextUtils.isEmpty(storedValue) && TextUtils.isEmpty(cachedValue)) {
                return fallback;
            }
            LinkedHashMap<String, String> map = DataCache.getInstance(context).decodeMap(storedValue);
            if (map == null || map.size() == 0) {
                map = DataCache.getInstance(context).decodeMap(cachedValue);
            }
            if (map != null && map.size() > 0) {
                int count = 0;
                ArrayList<Map.Entry<String, String>> cacheArray = new ArrayList<>(map.entrySet());
                ListIterator<Map.Entry<String, String>> iterator = cacheArray.listIterator(map.size());
                JSONObject reportObj = new JSONObject();
                while (iterator.hasPrevious() && count < 10) {
                    try {
                        Map.Entry<String, String> entry = iterator.previous();
                        if (entry != null) {
                            reportObj.put(entry.getKey(), entry.getValue());
                        }
                        count++;
                    } catch (Throwable e) {
                    }
                }
                if (reportObj.length() > 0) {
                    return reportObj.toString();
                }
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decode(307, 313, 238);
    }
}
