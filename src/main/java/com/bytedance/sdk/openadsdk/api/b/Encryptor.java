/*
 * Encrypts a string with a symmetric cipher and returns the ciphertext as Base64 text. The
 * algorithm, transformation and charset names are built at runtime by the private table decoder.
 * The key and IV are the raw bytes of the given strings in the platform default charset.
 */
package com.bytedance.sdk.openadsdk.api.b;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {
    // XOR-decodes the entries [start, end) of the table with the given key.
    private static String $ (int start, int end, int key) {
        // The result has end - start characters, each the table entry XORed with key and cut to 16
        // bits.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            chars[i] = ((char) ($[start + i] ^ key));
        }
        return new String(chars);
    }

    /**
     * Returns null when cipher lookup, init, encoding or encryption throws, since all of these sit
     * in the try block; a null key throws on the next line, before the try.
     */
    public static String encrypt(String content, String iv, String key) {
        String result = null;
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), $(0, 3, 4204));
        String name = $(3, 23, 4529);
        try {
            Cipher cipher = Cipher.getInstance(name);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // The name variable is reused here for the charset used to turn content into bytes.
            name = $(23, 28, 8339);
            // Base64.DEFAULT inserts line breaks into long output.
            result = Base64.encodeToString(cipher.doFinal(content.getBytes(name)), Base64.DEFAULT);
        } catch (Throwable ignored) {
        }
        return result;
    }

    private static short[] $ = new short[]{(short) 4141, (short) 4137, (short) 4159, (short) 4592, (short) 4596, (short) 4578, (short) 4510, (short) 4594, (short) 4595, (short) 4594, (short) 4510, (short) 4577, (short) 4602, (short) 4594, (short) 4578, (short) 4484, (short) 4577, (short) 4560, (short) 4565, (short) 4565, (short) 4568, (short) 4575, (short) 4566, (short) 8422, (short) 8423, (short) 8437, (short) 8382, (short) 8363};
}
