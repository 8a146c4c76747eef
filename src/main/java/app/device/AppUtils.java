/*
 * Static helpers that read this app's package and system details, keep values in one named
 * preference store, and open URLs and downloaded files through intents. Every store accessor
 * builds a new ServiceDelegate on PREFS_NAME, and each setter has a getter on the same decoded
 * key. A Base64-wrapped config response stored under ENCODED_KEY_KEY is parsed by findItemByKey,
 * which getChannel, isChannelValid and getStoredItem query. String literals the methods need come
 * from decode, which XORs slices of the private encoded table with a per-call key.
 */
package app.device;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.constants.ConstKeys;
import app.constants.FieldNames;
import app.core.SdkManager;
import app.report.ConfigItem;
import app.report.DeviceIdModel;
import app.report.ResponseData;
import app.util.Base64Util;
import app.util.ConstantDecoder;

public class AppUtils {
    /**
     * Lazy cache for getChannel. It is public, so other code can set it directly. An empty value
     * is not treated as cached, so getChannel queries the config again.
     */
    public static String channel;
    // 存储文件名与各个 Key（均为解码得到）
    public static final String PREFS_NAME = ConstantDecoder.decode(FieldNames.PREFS_NAME);
    public static final String DEVICE_ID_KEY = ConstantDecoder.decode(FieldNames.DEVICE_ID_KEY);
    public static final String ENCODED_KEY_KEY = ConstantDecoder.decode(FieldNames.ENCODED_KEY_KEY);
    public static final String KEY_D = ConstantDecoder.decode(FieldNames.KEY_D);
    public static final String KEY_E = ConstantDecoder.decode(FieldNames.KEY_E);
    public static final String KEY_F = ConstantDecoder.decode(FieldNames.KEY_F);
    public static final String KEY_G = ConstantDecoder.decode(FieldNames.KEY_G);
    /**
     * KEY_H and KEY_M are decoded from ConstKeys, while the other keys here come from FieldNames.
     */
    public static final String KEY_H = ConstantDecoder.decode(ConstKeys.KEY_H);
    public static final String KEY_I = ConstantDecoder.decode(FieldNames.KEY_I);
    public static final String KEY_J = ConstantDecoder.decode(FieldNames.KEY_J);
    public static final String KEY_K = ConstantDecoder.decode(FieldNames.KEY_K);
    public static final String KEY_L = ConstantDecoder.decode(FieldNames.KEY_L);
    public static final String KEY_M = ConstantDecoder.decode(ConstKeys.KEY_M);

    /**
     * Synchronized on AppUtils.class, as are the other package getters. It reads the label of this
     * app's own package. Any failure, including a missing context, is logged and yields "".
     */
    public synchronized static String getAppName() {
        try {
            Context context = SdkManager.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SdkManager.getContext().getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            Logger2.log(decode(38, 61, 3679) + e.getMessage());
        }
        return "";
    }

    /**
     * Each call reads the stored config, Base64-decodes it and parses it again; nothing is cached.
     * The first item whose key equals the argument wins. For example, items [a=1, b=2, a=3] with
     * key "a" return a=1. It returns null for an empty key, a null response, an empty item list or
     * no match.
     */
    public static ConfigItem findItemByKey(String key) {
        if (TextUtils.isEmpty(key)) return null;

        ResponseData responseData = JsonParser.parseResponse(getEncodedKey());
        List<ConfigItem> items = responseData == null ? null : responseData.getItems();
        if (items == null || items.isEmpty()) return null;

        for (ConfigItem item : items) {
            if (key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The intent pairs a decoded action with the parsed URI and NEW_TASK. The result is only
     * whatever canResolveIntent reports for it. An exception while parsing or building the intent
     * is logged and gives false.
     */
    public static boolean openUrl(String url) {
        try {
            String intentAction = decode(227, 253, 7203);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(intentAction, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return canResolveIntent(intent);
        } catch (Exception e) {
            Logger2.log(decode(253, 293, 9416) + e.getMessage());
        }
        return false;
    }

    /**
     * Only NameNotFoundException is caught, so an unknown package gives false and other exceptions
     * propagate to the caller.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = SdkManager.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    /**
     * Hashes the UTF-8 bytes with the algorithm named by decode and returns two lowercase hex
     * digits per digest byte. Null or empty input gives "". If the algorithm is unavailable, the
     * exception is logged and "" is returned.
     */
    public static String hashHex(String data) {
        if (data == null || data.length() == 0) {
            return "";
        }

        String result = "";
        try {
            String algorithm = decode(293, 296, 8710);
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            // For byte 0x0A, 0x0A | 0xFFFFFF00 is ffffff0a, and substring(6) keeps "0a". For the
            // negative byte -1, 0xFF & -1 is 0xFF, giving "ff".
            for (int i = 0; i < digest.length; i++) {
                // 0xFFFFFF00 | ... 保证转换为16进制时至少2位
                result += Integer.toHexString((0xFF & digest[i]) | 0xFFFFFF00).substring(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(decode(296, 314, 440) + e.getMessage());
        }
        return result;
    }

    public static void setStoredValueH(String value) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        delegate.put(KEY_H, value);
    }

    /**
     * Looks up the config item whose key is the decoded ConstKeys.STORED_ITEM_KEY, so it returns
     * null in the same cases as findItemByKey.
     */
    public static ConfigItem getStoredItem() {
        return findItemByKey(ConstantDecoder.decode(ConstKeys.STORED_ITEM_KEY));
    }

    /**
     * Unlike getAppName, failure here returns null rather than "".
     */
    public synchronized static String getPackageName3() {
        try {
            Context context = SdkManager.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SdkManager.getContext().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            Logger2.log(decode(314, 337, 1036) + e.getMessage());
        }
        return null;
    }

    /**
     * Stores the Base64 form of the raw text. getEncodedKey reverses it, and findItemByKey parses
     * the result as the config response.
     */
    public static void setEncodedKey(String encodeKey) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        delegate.put(ENCODED_KEY_KEY, Base64Util.encode(encodeKey));
    }

    /**
     * Returns 0 below KitKat or when any step throws. If the decoded name does not resolve,
     * getIdentifier yields 0 and getDimensionPixelSize throws, which lands in the catch.
     */
    public static int getSystemDimensionDp() {
        int heightDp = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Resources systemResources = Resources.getSystem();
                String resName = decode(337, 354, 8613);
                String type = decode(354, 359, 8136);
                String pkg = decode(359, 366, 3309);
                int resId = systemResources.getIdentifier(resName, type, pkg);
                double density = Resources.getSystem().getDisplayMetrics().density;
                // Pixels are divided by density and truncated. For example, 72 px at density 3.0
                // gives 24, and 73 px gives 24 as well.
                heightDp = (int) (systemResources.getDimensionPixelSize(resId) / density);
            } catch (Exception e) {
                Logger2.log(decode(366, 398, 9053) + e.getMessage());
            }
        }
        return heightDp;
    }

    public static void setStoredValueJ(String value) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        // This writes under KEY_J, the key getStoredValueJ reads.
        delegate.put(KEY_J, value);
    }

    public static String getStoredValueF() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (String) delegate.get(KEY_F, "");
    }

    /**
     * Lazily creates the ID from DeviceInfo2.destroy2 on the first call and persists it, so later
     * calls return the stored value. If generation returns empty, the empty value is stored and
     * generation runs again on the next call. Failures are logged and give "".
     */
    public static String getDeviceId() {
        try {
            ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
            String deviceId = (String) delegate.get(DEVICE_ID_KEY, "");

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceInfo2.destroy2();
                delegate.put(DEVICE_ID_KEY, deviceId);
            }
            return deviceId;
        } catch (Exception e) {
            Logger2.log(decode(398, 415, 6474) + e.getMessage());
        }
        return "";
    }

    public static String getStoredValueI() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (String) delegate.get(KEY_I, "");
    }

    /**
     * Returns 0 on failure; getVersionName returns "" instead.
     */
    public synchronized static int getVersionCode() {
        try {
            Context context = SdkManager.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SdkManager.getContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            Logger2.log(decode(415, 442, 6019) + e.getMessage());
        }
        return 0;
    }

    public synchronized static String getVersionName() {
        try {
            Context context = SdkManager.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SdkManager.getContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            Logger2.log(decode(442, 469, 2863) + e.getMessage());
        }
        return "";
    }

    /**
     * The first non-empty value found in the config stays cached for the life of the process. A
     * missing item stores "" and is looked up again on the next call.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            ConfigItem item = findItemByKey(ConstantDecoder.decode(FieldNames.CHANNEL_ITEM_KEY));
            channel = item == null ? "" : item.getValue();
        }
        return channel;
    }

    /**
     * Returns false only when the item exists, has a non-empty value, and that value differs from
     * the decoded constant. A missing item or empty value counts as valid.
     */
    public static boolean isChannelValid() {
        ConfigItem item = findItemByKey(ConstantDecoder.decode(FieldNames.CHANNEL_CHECK_KEY));
        if (item != null && !TextUtils.isEmpty(item.getValue())) {
            String value = item.getValue();
            if (!decode(469, 470, 5342).equals(value)) {
                return false;
            }
        }
        return true;
    }

    public static void setStoredValueG(String value) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        delegate.put(KEY_G, value);
    }

    /**
     * Defaults to true when nothing was ever stored under KEY_M.
     */
    public static boolean getStoredFlag() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (boolean) delegate.get(KEY_M, true);
    }

    public static String getStoredValueL() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (String) delegate.get(KEY_L, "");
    }

    /**
     * Counterpart of setEncodedKey. With nothing stored, it Base64-decodes the default "".
     */
    public static String getEncodedKey() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        String b64 = (String) delegate.get(ENCODED_KEY_KEY, "");
        return Base64Util.decode(b64);
    }

    public static String getStoredValueJ() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (String) delegate.get(KEY_J, "");
    }

    public static String getStoredValueH() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (String) delegate.get(KEY_H, "");
    }

    /**
     * MATCH_DEFAULT_ONLY limits matches to activities that accept the DEFAULT category, which is
     * how implicit startActivity calls resolve. Any exception is logged and counts as not
     * resolvable.
     */
    public static boolean canResolveIntent(Intent intent) {
        try {
            Context context = SdkManager.getContext();
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger2.log(decode(199, 227, 6357) + e.getMessage());
        }
        return false;
    }

    /**
     * An empty value is ignored, so the previously stored KEY_L value stays in place.
     */
    public static void setStoredValueL(String value) {
        if (TextUtils.isEmpty(value)) return;
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        delegate.put(KEY_L, value);
    }

    /**
     * Counterpart of saveConfig: it reads the Base64 JSON under KEY_K. Any exception from decoding
     * or parsing returns null instead of propagating.
     */
    public static DeviceIdModel getStoredDeviceModel() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        try {
            String bs64 = (String) delegate.get(KEY_K, "");
            return JsonParser.parseDeviceIdModel(Base64Util.decode(bs64));
        } catch (Exception e) {
            return null;
        }
    }

    public static void setStoredValueF(String value) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        delegate.put(KEY_F, value);
    }

    /**
     * Opens the file only when findDownloadedFile returns a path that exists on disk. Unknown,
     * unfinished or failed downloads, and deleted files, do nothing.
     */
    public static void openDownloadedFile(Context context, long downloadId, DownloadManager downloadManager) {
        Intent intent = new Intent();
        String action = decode(61, 87, 2993);
        intent.setAction(action);
        String cat = decode(87, 118, 6110);
        intent.addCategory(cat);
        File savedFile = findDownloadedFile(downloadId, downloadManager);
        if (savedFile != null && savedFile.exists()) {
            openFile(context, savedFile);
        }
    }

    public static String getStoredValueG() {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (String) delegate.get(KEY_G, "");
    }

    /**
     * Opens the file with the decoded action and MIME type, but only if some activity can handle
     * it.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(decode(118, 144, 7843));
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authSuffix = decode(183, 199, 7224);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + authSuffix, file);
            String type = decode(144, 183, 7594);
            intent.setDataAndType(contentUri, type);
        } else {
            Uri fileUri = Uri.fromFile(file);
            String type = decode(144, 183, 7594);
            intent.setDataAndType(fileUri, type);
            // setFlags replaces any existing flags; NEW_TASK is the only one needed on this
            // branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starting only when the query has a match avoids ActivityNotFoundException.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfo.size() > 0) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns the local File of a completed download, or null.
     */
    public static File findDownloadedFile(long downloadedId, DownloadManager downloadManager) {
        File savedFile = null;
        // -1 marks a missing download ID, and no query is made for it.
        if (downloadedId != -1) {
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadedId);
                // Filtering on STATUS_SUCCESSFUL makes pending, paused and failed downloads return
                // no row, and so null.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor cursor = downloadManager.query(query);
                if (null == cursor) {
                    return savedFile;
                }
                if (cursor.moveToFirst()) {
                    String uriCol = decode(0, 9, 6786);
                    // If the decoded column is absent, getColumnIndex gives -1, getString throws,
                    // and the catch logs the error and leaves the result null.
                    String savedFileUriString = cursor.getString(cursor.getColumnIndex(uriCol));
                    if (!TextUtils.isEmpty(savedFileUriString)) {
                        Uri savedFileUri = Uri.parse(savedFileUriString);
                        if (null != savedFileUri && !TextUtils.isEmpty(savedFileUri.getPath())) {
                            savedFile = new File(savedFileUri.getPath());
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                Logger2.log(decode(9, 38, 454) + e.getMessage());
            }
        }
        return savedFile;
    }

    /**
     * Returns true when any string element of the JSON array occurs as a substring of target. For
     * example, ["ab","x"] with target "xyz" matches on "x". Empty input or invalid JSON gives
     * false.
     */
    public static boolean containsAnyJsonItem(String json, String target) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(target)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                if (target.contains(item)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Logger2.log(e.getMessage());
        }
        return false;
    }

    /**
     * Stores the model as Base64-wrapped JSON under KEY_K, the form getStoredDeviceModel reads
     * back.
     */
    public static void saveConfig(DeviceIdModel deviceIdModel) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        String json = JsonParser.toJson(deviceIdModel);

        delegate.put(KEY_K, Base64Util.encode(json));
    }

    /**
     * An empty key is ignored and nothing is written.
     */
    public static void saveInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        delegate.put(key, value);
    }

    /**
     * Defaults to 1 when the key has never been stored.
     */
    public static int getInt(String key) {
        ServiceDelegate delegate = new ServiceDelegate(PREFS_NAME);
        return (int) delegate.get(key, 1);
    }

    /**
     * 解密工具方法
     *
     * @param start 起始索引
     * @param offset 结束索引
     * @param key 解密密钥
     * @return 解密后的字符串
     */
    private static String decode(int start, int offset, int key) {
        // Builds offset - start characters, each being encoded[start + i] XOR key. For example,
        // decode(0, 9, k) reads entries 0 through 8. Ranges beyond the table throw
        // ArrayIndexOutOfBoundsException. The static fields above use ConstantDecoder rather than
        // this method. A static initializer placed before encoded that called it would see a null
        // table.
        char[] result = new char[offset - start];
        for (int i = 0; i < offset - start; i++) {
            result[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * 加密字符串数据
     */
    private static short[] encoded = {
        6894, 6893, 6881, 6883, 6894, 6877, 6903, 6896, 6891, 439, 435, 419, 436, 447, 486, 418, 425, 433, 424, 426, 425, 423, 418, 486, 423, 438, 429, 486, 419, 446, 421, 419, 438, 434, 431, 425, 424, 508, 3640, 3642, 3627, 3711, 3646, 3631, 3631, 3711, 3633, 3646, 3634, 3642, 3711, 3642, 3623, 3644, 3642, 3631, 3627, 3638, 3632, 3633, 3685, 3024, 3039, 3029, 3011, 3038, 3032, 3029, 2975, 3032, 3039, 3013, 3028, 3039, 3013, 2975, 3024, 3026, 3013, 3032, 3038, 3039, 2975, 3047, 3064, 3060, 3046, 6079, 6064, 6074, 6060, 6065, 6071, 6074, 6128, 6071, 6064, 6058, 6075, 6064, 6058, 6128, 6077, 6079, 6058, 6075, 6073, 6065, 6060, 6055, 6128, 6042, 6043, 6040, 6047, 6027, 6034, 6026, 7874, 7885, 7879, 7889, 7884, 7882, 7879, 7821, 7882, 7885, 7895, 7878, 7885, 7895, 7821, 7874, 7872, 7895, 7882, 7884, 7885, 7821, 7925, 7914, 7910, 7924, 7627, 7642, 7642, 7622, 7619, 7625, 7627, 7646, 7619, 7621, 7620, 7557, 7644, 7620, 7630, 7556, 7627, 7620, 7630, 7640, 7621, 7619, 7630, 7556, 7642, 7627, 7625, 7617, 7627, 7629, 7631, 7559, 7627, 7640, 7625, 7618, 7619, 7644, 7631, 7190, 7275, 7275, 7272, 7294, 7249, 7252, 7261, 7272, 7242, 7255, 7246, 7249, 7260, 7261, 7242, 6326, 6333, 6320, 6326, 6334, 6389, 6324, 6309, 6309, 6389, 6332, 6331, 6310, 6305, 6324, 6329, 6329, 6389, 6320, 6317, 6326, 6320, 6309, 6305, 6332, 6330, 6331, 6383, 7234, 7245, 7239, 7249, 7244, 7242, 7239, 7181, 7242, 7245, 7255, 7238, 7245, 7255, 7181, 7234, 7232, 7255, 7242, 7244, 7245, 7181, 7285, 7274, 7270, 7284, 9387, 9376, 9389, 9387, 9379, 9448, 9385, 9400, 9400, 9448, 9377, 9382, 9403, 9404, 9385, 9380, 9380, 9448, 9386, 9393, 9448, 9388, 9389, 9389, 9400, 9348, 9377, 9382, 9379, 9448, 9389, 9392, 9387, 9389, 9400, 9404, 9377, 9383, 9382, 9458, 8779, 8770, 8755, 477, 470, 475, 458, 449, 456, 460, 408, 477, 448, 475, 477, 456, 460, 465, 471, 470, 386, 1131, 1129, 1144, 1068, 1148, 1127, 1131, 1068, 1122, 1133, 1121, 1129, 1068, 1129, 1140, 1135, 1129, 1148, 1144, 1125, 1123, 1122, 1078, 8662, 8657, 8644, 8657, 8656, 8662, 8698, 8647, 8644, 8663, 8698, 8653, 8640, 8652, 8642, 8653, 8657, 8108, 8097, 8101, 8109, 8102, 3212, 3203, 3209, 3231, 3202, 3204, 3209, 9018, 9016, 9001, 9085, 9006, 9001, 9020, 9001, 9000, 9006, 9085, 9023, 9020, 9007, 9085, 9013, 9016, 9012, 9018, 9013, 9001, 9085, 9016, 8997, 9022, 9016, 9005, 9001, 9012, 9010, 9011, 9063, 6445, 6447, 6462, 6506, 6463, 6443, 6506, 6447, 6450, 6441, 6447, 6458, 6462, 6435, 6437, 6436, 6512, 6116, 6118, 6135, 6051, 6133, 6118, 6129, 6128, 6122, 6124, 6125, 6051, 6112, 6124, 6119, 6118, 6051, 6118, 6139, 6112, 6118, 6131, 6135, 6122, 6124, 6125, 6073, 2888, 2890, 2907, 2831, 2905, 2890, 2909, 2908, 2886, 2880, 2881, 2831, 2881, 2894, 2882, 2890, 2831, 2890, 2903, 2892, 2890, 2911, 2907, 2886, 2880, 2881, 2837, 5358
    };
}
