/*
 * Wraps a payload as one self-describing encrypted string and as a JSON post body. encrypt draws a
 * 32-hex-character key and a 16-hex-character IV from SecureRandom through randomHex and
 * HexEncoder. It encrypts with Encryptor using the key with its halves swapped, and returns "3" +
 * key + iv + ciphertext. toPostBody stores that string with a flag of 3, or falls back to the
 * plain JSON text with flag 0 when the result is empty or a step throws.
 */
package com.bytedance.sdk.openadsdk.api.b;

import android.text.TextUtils;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PayloadEncryptor {

    // XOR-decodes the entries [start, end) of the table with the given key.
    private static String $ (int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            chars[i] = ((char) ($[start + i] ^ key));
        }
        return new String(chars);
    }

    /**
     * Null or empty input comes back unchanged. The unswapped key goes into the output, but the
     * swapped form is the one used to encrypt. The prefix before the Base64 text is 1 + 32 + 16 =
     * 49 characters, and a null key, IV or ciphertext is appended as the text "null".
     */
    public static String encrypt(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return payload;
        }

        String key = randomKey();
        // For example, "abcd" with length 4 gives "cdab"; here the last 16 characters of the key
        // come first.
        String swappedKey = swapHalves(key, 32);
        String iv = randomIv();
        StringBuilder sb = new StringBuilder();
        sb.append("3");
        sb.append(key);
        sb.append(iv);

        String encryptedPayload = null;
        if (swappedKey != null && iv != null) {
            encryptedPayload = Encryptor.encrypt(payload, iv, swappedKey);
        }
        sb.append(encryptedPayload);
        return sb.toString();
    }

    public static String randomIv() {
        // 8 random bytes encode to 16 hex characters; any other length, including null from
        // randomHex, yields null.
        String s = randomHex(8);
        if (s == null || s.length() != 16) {
            s = null;
        }
        return s;
    }

    /**
     * A null payload returns an empty object; both field names come from the table decoder.
     */
    public static JSONObject toPostBody(JSONObject payload) {
        String flagKey = $(0, 6, 2165);
        String payloadKey = $(6, 13, 1342);
        JSONObject postBody = new JSONObject();
        if (payload == null) {
            return postBody;
        }

        String encryptedPayload = null;
        try {
            encryptedPayload = encrypt(payload.toString());
            if (!TextUtils.isEmpty(encryptedPayload)) {
                postBody.put(payloadKey, encryptedPayload);
                // Flag 3 matches the leading "3" that encrypt writes.
                postBody.put(flagKey, 3);
            } else {
                postBody.put(payloadKey, payload.toString());
                postBody.put(flagKey, 0);
            }
        } catch (Throwable ignored) {
            // Reached when encrypt or put throws; if this also fails, postBody is returned partly
            // filled or empty.
            try {
                postBody.put(payloadKey, payload.toString());
                postBody.put(flagKey, 0);
            } catch (Throwable ignored1) {
            }
        }
        return postBody;
    }

    public static String randomKey() {
        // 16 random bytes encode to 32 hex characters; any other result yields null.
        String s = randomHex(16);
        if (s == null || s.length() != 32) {
            s = null;
        }
        return s;
    }

    // Swaps the two halves of a string of the given length.
    public static String swapHalves(String str, int len) {
        // Returns null when str is null or its length differs from len; with an odd len the middle
        // character ends up in the front part, e.g. "abcde" with 5 gives "cdeab".
        if (str != null && str.length() == len) {
            int halfLen = len / 2;
            return str.substring(halfLen, len) + str.substring(0, halfLen);
        } else {
            return null;
        }
    }

    public static String randomHex(int len) {
        String hex = null;
        // Any exception, including a negative len, leaves hex null, which the length checks in
        // randomKey and randomIv then pass on as null.
        SecureRandom random = new SecureRandom();
        try {
            byte[] bytes = new byte[len];
            random.nextBytes(bytes);
            hex = HexEncoder.encode(bytes);
        } catch (Exception ignored) {
        }

        return hex;
    }

    private static short[] $ = new short[]{(short) 2070, (short) 2060, (short) 2053, (short) 2077, (short) 2064, (short) 2055, (short) 1363, (short) 1371, (short) 1357, (short) 1357, (short) 1375, (short) 1369, (short) 1371};
}
