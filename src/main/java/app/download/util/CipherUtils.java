package app.download.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts HLS segments. The key is the key file's 16 bytes, one char each (ISO-8859-1); the IV is
 * hex, with or without 0x (the playlist's IV attribute or the segment's media sequence number).
 */
public class CipherUtils {
    /**
     * The first size bytes of data decrypted with key, or null when the method is not an AES one
     * or the bytes do not decrypt with this key.
     */
    public static byte[] transform(byte[] data, int size, String key, String iv, String method) {
        if (data == null || key == null || method == null || !method.trim().toUpperCase().startsWith("AES")) {
            return null;
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.ISO_8859_1);
        if (keyBytes.length != 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes(iv)));
            return cipher.doFinal(data, 0, Math.min(size, data.length));
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] ivBytes(String iv) {
        byte[] bytes = new byte[16];
        if (iv == null) {
            return bytes;
        }
        String hex = iv.trim();
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        if (hex.isEmpty()) {
            return bytes;
        }
        // A 128-bit big-endian number: shorter hex is right-aligned, with zeros in front.
        hex = "0".repeat(Math.max(0, 32 - hex.length())) + hex;
        for (int i = 0; i < 16 && 2 * i + 1 < hex.length(); i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
