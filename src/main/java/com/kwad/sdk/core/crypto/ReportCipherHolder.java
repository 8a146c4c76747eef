/*
 * Chooses one ReportCipher lazily, caches it in the static instance field, and forwards encrypt,
 * report, putAppInfo and decrypt to it. A develop switch read through DevelopMangerPlugin forces
 * FallbackReportCipher; otherwise the cipher from ReportCipherPlugin is used when present. A
 * second switch, checked on every decrypt call, skips decryption entirely.
 */
package com.kwad.sdk.core.crypto;

import androidx.annotation.NonNull;

import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.DevelopPluginLoader;
import com.kwad.sdk.plugin.ReportCipherPlugin;

import java.util.Map;

public class ReportCipherHolder {
    public static ReportCipher getInstance() {
        if (instance != null) {
            // Once set, the choice holds for the life of the class, and a non-null value assigned
            // to instance from outside also wins here.
            return instance;
        }

        final DevelopMangerPlugin.DevelopValue developValue = DevelopPluginLoader.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decodeString(0, 13, 1796));
        // The develop value is unboxed to boolean, so only a true setting forces the fallback.
        if (developValue != null && (boolean) developValue.getValue()) {
            instance = new FallbackReportCipher();
            return instance;
        }

        ReportCipherPlugin plugin = DevelopPluginLoader.getPlugin(ReportCipherPlugin.class);
        if (plugin == null || plugin.getReportCipher() == null) {
            instance = new FallbackReportCipher();
        } else {
            instance = plugin.getReportCipher();
        }
        return instance;
    }

    public static String encrypt(String decryptedString) {
        return getInstance().encrypt(decryptedString);
    }

    public static void report(String paramKey, Map<String, String> paramMap, String paramSecret) {
        getInstance().report(paramKey, paramMap, paramSecret);
    }

    public static void putAppInfo(@NonNull Map<String, String> params) {
        getInstance().putAppInfo(params);
    }

    public static String decrypt(String encryptedString) {
        final DevelopMangerPlugin.DevelopValue developValue = DevelopPluginLoader.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decodeString(13, 37, 9698));
        if (developValue != null && (boolean) developValue.getValue()) {
            // The text passes through unchanged, without touching the cipher or creating the
            // instance.
            return encryptedString;
        }
        return getInstance().decrypt(encryptedString);
    }
    public static ReportCipher instance;

    private static short[] encodedChars = {1871, 1857, 1885, 1883, 1863, 1864, 1867, 1879, 1857, 1883, 1861, 1857, 1879, 9641, 9639, 9659, 9661, 9642, 9645, 9649, 9654, 9661, 9639, 9644, 9633, 9648, 9659, 9650, 9654, 9661, 9638, 9643, 9649, 9635, 9632, 9646, 9639};

    private static String decodeString(int i, int i2, int i3) {
        char[] charArray = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            charArray[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(charArray);
    }
}
