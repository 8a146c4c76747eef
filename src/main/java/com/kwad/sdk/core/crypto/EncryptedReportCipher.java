/*
 * Turns report text into a compressed, encrypted, Base64 string and back, using the key in
 * KeyProvider slot 0, and fills request maps with a signature and app identity fields. encrypt
 * runs gzip, then GzipAesUtil.encrypt, then Base64. decrypt runs the reverse: Base64, then
 * GzipAesUtil.encryptString (which runs the cipher in decrypt mode), then gunzip. Either direction
 * returns its input unchanged when any step throws. Constant strings come from decodeString over
 * the shared encodedChars table.
 */
package com.kwad.sdk.core.crypto;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.AppInfoUtil;
import com.kwad.sdk.utils.KeyProvider;

import java.util.Base64;
import java.util.Map;

public final class EncryptedReportCipher implements ReportCipher {
    @Override
    public String encrypt(String plainText) {
        try {
            String key = KeyProvider.getKey(0);
            byte[] gzip = GzipAesUtil.gzip(plainText.getBytes());
            // The key string becomes bytes in the charset named by decodeString(0, 5, 5498), the
            // same name used to build the result string below.
            byte[] encrypted = GzipAesUtil.encrypt(key.getBytes(decodeString(0, 5, 5498)), gzip);
            byte[] bytes = Base64.getEncoder().encode(encrypted);
            return new String(bytes, decodeString(0, 5, 5498));
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return plainText;
        }
    }

    @Override
    public void report(String paramKey, Map<String, String> paramMap, String paramSecret) {
        ParamSigner.addSignature(paramKey, paramMap, paramSecret);
    }

    @Override
    public void putAppInfo(@NonNull Map<String, String> params) {
        String packageSignature = getPackageSignature();
        // The value is the package name followed by the app signature, or an empty string when the
        // SDK has no context yet.
        params.put(decodeString(5, 13, 1723), packageSignature);
        params.put(decodeString(13, 24, 2415), decodeString(24, 25, 970));
    }

    public static String getPackageSignature() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return "";
        }
        return context.getPackageName() + AppInfoUtil.getSignature(context);
    }

    @Override
    public String decrypt(String plainText) {
        try {
            byte[] bytes = Base64.getDecoder().decode(plainText.getBytes());
            byte[] encryptString = GzipAesUtil.encryptString(KeyProvider.getKey(0), bytes);
            byte[] gunzip = GzipAesUtil.gunzip(encryptString);
            // A cipher failure gives an empty array from GzipAesUtil, which gunzip rejects with an
            // exception, so the catch returns the input.
            return new String(gunzip, decodeString(25, 30, 7268));
        } catch (Exception e) {
            Logger2.printIfDebug(e);
            return plainText;
        }
    }

    private static short[] encodedChars = {5423, 5422, 5436, 5463, 5442, 1776, 1736, 1686, 1771, 1744, 1756, 1778, 1759, 2340, 2332, 2370, 2346, 2305, 2316, 2304, 2315, 2310, 2305, 2312, 1016, 7217, 7216, 7202, 7241, 7260};

    /**
     * Builds a string from encodedChars[i..i2), XORing each entry with i3; for example (24, 25,
     * 970) yields a single character.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] charArray = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            charArray[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(charArray);
    }
}
