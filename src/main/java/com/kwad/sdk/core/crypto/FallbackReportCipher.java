/*
 * Report cipher that encrypts through RsaUtil with the public key in KeyProvider slot 1 and
 * Base64, and decrypts with the private key in slot 2. report and putAppInfo leave the map
 * untouched. On any exception both directions return their input unchanged.
 */
package com.kwad.sdk.core.crypto;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.KeyProvider;

import java.util.Base64;
import java.util.Map;

public class FallbackReportCipher implements ReportCipher {
    @Override
    public String encrypt(String plainText) {
        try {
            byte[] encrypt = RsaUtil.encryptByPublicKey(plainText.getBytes(), KeyProvider.getKey(1));
            byte[] bytes = Base64.getEncoder().encode(encrypt);
            // A null result from RsaUtil makes the Base64 encoder throw, which lands in the catch
            // and returns the plain text.
            return new String(bytes, decodeString(0, 5, 2413));
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return plainText;
        }
    }

    @Override
    public void report(String paramKey, Map<String, String> paramMap, String paramSecret) {

    }

    @Override
    public void putAppInfo(@NonNull Map<String, String> params) {

    }

    @Override
    public String decrypt(String decryptedString) {
        try {
            return RsaUtil.decryptByPrivateKey(Base64.getDecoder().decode(decryptedString.getBytes()), KeyProvider.getKey(2));
        } catch (Exception e) {
            // Exceptions on this path are not logged.
            return decryptedString;
        }
    }

    private static short[] encodedChars = {2360, 2361, 2347, 2368, 2389};

    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
