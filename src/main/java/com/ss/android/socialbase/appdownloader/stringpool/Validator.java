/*
 * Checks that the next int from a BinaryReader equals an expected chunk type, and throws
 * IOException when it does not.
 */
package com.ss.android.socialbase.appdownloader.stringpool;

import java.io.IOException;

public class Validator {

    public static final void expectChunkType(BinaryReader binaryReader, int expected) throws IOException {
        // The int is consumed even on a mismatch.
        int actual = binaryReader.readInt();
        if (actual != expected) {
            // The message shows both values in hex without a prefix, e.g. 80003 for 0x80003.
            throw new IOException(decodeString(0, 25, 1774) + Integer.toHexString(expected) + decodeString(25, 34, 5386) + Integer.toHexString(actual) + decodeString(34, 35, 544));
        }
    }

    private static short[] encodedStrings = {1707, 1686, 1694, 1675, 1677, 1690, 1675, 1674, 1742, 1677, 1670, 1691,
            1664, 1669, 1742, 1665, 1672, 1742, 1690, 1687, 1694, 1675, 1742, 1758, 1686, 5414, 5418, 5496, 5487, 5483,
            5486, 5418, 5434, 5490, 526};

    /**
     * XORs each entry of encodedStrings from start up to end with key to build the message parts.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
