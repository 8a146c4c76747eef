/*
 * Static helpers for the disk cache: Java-serialization read and write over caller streams, string
 * hashing to lowercase hex, quiet closing and argument checks. readObject and writeObject turn
 * every exception into null or false and close the stream they were given through the
 * object-stream wrapper. hashString builds on toHex and falls back to String.hashCode if the
 * digest algorithm is missing.
 */
package com.kwad.sdk.core.diskcache.manager;

import android.text.TextUtils;

import com.kwad.sdk.core.log.Logger2;

import java.io.Closeable;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtils {
    /**
     * Returns null both on any failure and when the stored object is itself null, so callers
     * cannot tell the two apart.
     */
    public static Object readObject(InputStream inputStream) {
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(inputStream);
            return objectInputStream.readObject();
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return null;
        } finally {
            closeQuietly(objectInputStream);
        }
    }

    public static String hashString(String text) {
        String hash;
        try {
            MessageDigest instance = MessageDigest.getInstance(decodeString(0, 3, 4555));
            // getBytes() uses the platform default charset, so the same text can hash differently
            // under different defaults.
            instance.update(text.getBytes());
            hash = toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback gives a signed decimal, e.g. "-123", not hex.
            hash = String.valueOf(text.hashCode());
        }
        return hash;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a signed byte into 0..255, e.g. -1 becomes 255, giving "ff".
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                // Pads single-digit values, so byte 10 gives "0a" and every byte adds exactly two
                // chars.
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Non-String objects are checked only for null; a String must also be non-empty, and both
     * failures throw NullPointerException with the given message.
     */
    public static void requireNonEmpty(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else if ((obj instanceof String) && TextUtils.isEmpty((String) obj)) {
            throw new NullPointerException(message);
        }
    }

    public static boolean writeObject(OutputStream outputStream, Object obj) {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            // Returns true only after the object is written and flushed; serialization errors,
            // such as a non-serializable object, return false.
            return true;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return false;
        } finally {
            closeQuietly(objectOutputStream);
        }
    }
  private static short[] encodedTable = {4486, 4495, 4606};

  // Decodes an XOR-encoded string from a slice of the table.
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];

    for(int i = 0; i < end - start; ++i) {
      chars[i] = (char)(encodedTable[start + i] ^ key);
    }

    return new String(chars);
  }

}
