/*
 * Checks one unsigned byte from a BinaryReader against an expected value and throws an IOException
 * whose message holds both values in hex, built around text pieces produced by decodeChars.
 */
package com.bytedance.pangle.apk;

import com.ss.android.socialbase.appdownloader.stringpool.BinaryReader;

import java.io.IOException;

public final class HeaderChecker {
    private static short[] encodedChars = {8767, 8706, 8714, 8735, 8729, 8718, 8735, 8734, 8794, 8729, 8722, 8719, 8724, 8721, 8794, 8725, 8732, 8794, 8718, 8707, 8714, 8735, 8794, 8778, 8706, 5705, 5701, 5655, 5632, 5636, 5633, 5701, 5717, 5661, 1042};

    // Reads the next value from the stream and fails if it differs from the expected one.
    public static final void expectValue(BinaryReader byteStreamReader, int i) throws IOException {
        int readUnsignedByte = byteStreamReader.readUnsignedByte();
        // The comparison is between ints: expecting 0x1 and reading 0x3 throws with hex 1 and 3
        // placed between the decoded message pieces.
        if (readUnsignedByte != i) {
            StringBuilder sb = new StringBuilder(decodeChars(0, 25, 8826));
            sb.append(Integer.toHexString(i));
            sb.append(decodeChars(25, 34, 5733));
            sb.append(Integer.toHexString(readUnsignedByte));
            sb.append(decodeChars(34, 35, 1084));
            throw new IOException(sb.toString());
        }
    }

    private static String decodeChars(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }
}
