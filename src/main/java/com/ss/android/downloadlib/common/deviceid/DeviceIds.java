/*
 * Derives an identifier by reading a secure setting, passing it with a decoded key through
 * CipherUtils.encrypt, and hex-encoding the result. The setting is always read through the global
 * DownloadContext context, so the Context given to getDeviceId is not used.
 */
package com.ss.android.downloadlib.common.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.appdownloader.device.CipherUtils;

public class DeviceIds {

    // hashes the app's secure setting value with a fixed key; null on any failure
    public static String getDeviceId(Context context){
        String appvertiseId = "";
        try {
            appvertiseId = getAppSecureSetting();
            return bytesToString(CipherUtils.encrypt(appvertiseId, (decode(0,3,7151))));
        } catch (Exception e) {

        }
        return null;
    }

    public static String getSecureSetting(Context context) {
        String value = null;
        try {
            // The setting name is decoded from table entries 3–13. Any exception from the resolver
            // is printed and then treated like an empty value.
            value = Settings.Secure.getString(context.getContentResolver(), decode(3, 13, 5009));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(value)) {
            // A null or empty setting is replaced by the 6-character string decoded from entries
            // 13–19, so this method never returns null.
            value = decode(13, 19, 740);
        }
        return value;
    }

    public static String getAppSecureSetting() {
        return getSecureSetting(DownloadContext.getContext());
    }

    public static String bytesToString(byte[] src) {
        return HexUtils.toHex(src);
    }

    /**
     * Slice 0–3 is the encryption key, 3–13 the setting name, and 13–19 the fallback value.
     */
    private static short[] encoded = {7074,7083,7130,5104,5119,5109,5091,5118,5112,5109,5070,5112,5109,650,651,662,649,645,648};

    /**
     * Character k of the result is encoded[i + k] XOR i3, taken over the range [i, i2).
     */
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encoded[i + i4] ^ i3);
        }
        return new String(cArr);
    }

}
