/*
 * Turns byte arrays into lowercase hexadecimal text, two characters per byte with the high nibble
 * first, using the DIGITS table filled in the static block. The one-argument encode rejects null
 * and delegates to the range version over the whole array.
 */
package com.bytedance.sdk.openadsdk.api.b;

public class HexEncoder {
    // XOR-decodes the entries [start, end) of the table with the given key.
    private static String $(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) ($[start + i] ^ key);
        }
        return new String(cs);
    }

    public static final char[] DIGITS;
    private static short[] $ = new short[]{(short) 4731, (short) 4704, (short) 4717, (short) 4732, (short) 4714, (short) 4665, (short) 4720, (short) 4714, (short) 4665, (short) 4727, (short) 4716, (short) 4725, (short) 4725, (short) 1293, (short) 1302, (short) 1307, (short) 1290, (short) 1308, (short) 1359, (short) 1286, (short) 1308, (short) 1359, (short) 1281, (short) 1306, (short) 1283, (short) 1283};

    public static String encode(byte[] data) {
        if (data == null) {
            throw new NullPointerException($(0, 13, 4633));
        }
        return encode(data, 0, data.length);
    }

    /**
     * Throws IndexOutOfBoundsException when offset is negative or offset + length runs past the
     * array end; a length of 0 returns an empty string.
     */
    public static String encode(byte[] data, int offset, int length) {
        int nextPos;
        if (data != null) {
            if (offset >= 0 && offset + length <= data.length) {
                char[] chars = new char[length << 1];
                int i = 0;
                int pos = 0;
                while (i < length) {
                    // Masking with 255 maps negative bytes to 0..255, so both indexes below stay
                    // within 0..15; for example byte -1 becomes 255, both nibbles are 15, and the
                    // output is "ff", while 0x3A gives "3a".
                    int value = data[i + offset] & 255;
                    int next = pos + 1;
                    char[] digits = DIGITS;
                    chars[pos] = digits[(value >> 4)];
                    nextPos = next + 1;
                    chars[next] = digits[(value & 15)];
                    ++i;
                    pos = nextPos;
                }

                // pos equals 2 * length here, so the whole buffer is used.
                return new String(chars, 0, pos);
            }
            throw new IndexOutOfBoundsException();
        }
        throw new NullPointerException($(13, 26, 1391));
    }

    static {
        // Holds '0' to '9' then 'a' to 'f', so the output is lowercase.
        DIGITS = new char[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
    }
}
