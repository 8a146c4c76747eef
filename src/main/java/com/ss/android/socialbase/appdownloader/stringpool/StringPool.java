/*
 * Reads a string-pool chunk from a BinaryReader and serves its strings by index. read checks the
 * chunk type and header, and keeps the offset table and string data as packed ints; style offsets
 * and style data are consumed and dropped. getString treats each offset as a byte offset into the
 * packed data, where a string is a 16-bit length followed by that many 16-bit chars.
 */
package com.ss.android.socialbase.appdownloader.stringpool;

import java.io.IOException;

public class StringPool {
	private static short[] encodedStrings = new short[] {9903,9896,2327,2352,2365,2344,2337,2404,2336,2341,2352,2341,2404,2359,2349,2366,2337,2404,2349,2359,2404,2346,2347,2352,2404,2345,2353,2344,2352,2349,2356,2344,2337,2404,2347,2338,2404,2416,2404,2412,2161,2134,2128,2123,2124,2117,2050,2118,2115,2134,2115,2050,2129,2123,2136,2119,2050,2123,2129,2050,2124,2125,2134,2050,2127,2135,2126,2134,2123,2130,2126,2119,2050,2125,2116,2050,2070,2050,2058};
	// Decodes the characters in [start, end) of encodedStrings with the given key.
	private static String decode(int start, int end, int key) {
		char[] result = new char[end - start];
		for (int i = 0; i < end - start; ++i) {
			result[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(result);
	}

	public int[] offsets;
	public int[] chars;

	/**
	 * Reads sequentially without seeking, so the offset tables, the string data and then the style
	 * data must follow the header in that order.
	 */
	public static StringPool read(BinaryReader input) throws IOException {
		// Expected chunk id 0x001C0001.
		Validator.expectChunkType(input, 1835009);

		int chunkSize = input.readInt();
		int stringCount = input.readInt();
		int styleCount = input.readInt();
		// This header field is read and ignored.
		input.readInt();
		int stringOffset = input.readInt();
		int stylesOffset = input.readInt();

		// Long arithmetic keeps 4 × count from overflowing int. For example, 100 strings and no
		// styles need a chunkSize of at least 400.
		if (chunkSize < 0 || stringCount < 0 || styleCount < 0
				|| 4L * stringCount + 4L * styleCount > chunkSize) {
			throw new IOException("Invalid string pool counts: " + stringCount + ", " + styleCount);
		}
		if (stringOffset < 0 || stringOffset > chunkSize || stylesOffset < 0 || stylesOffset > chunkSize
				|| (stylesOffset != 0 && stylesOffset < stringOffset)) {
			throw new IOException("Invalid string pool offsets: " + stringOffset + ", " + stylesOffset);
		}

		StringPool pool = new StringPool();
		pool.offsets = input.readIntArray(stringCount);
		if (styleCount != 0) {
			input.readIntArray(styleCount);
		}

		// Strings run from stringOffset to the styles, or to the chunk end when there are none.
		// For example, stringOffset 100, stylesOffset 0 and chunkSize 500 give 400 bytes, read as
		// 100 ints.
		int stringSize = ((stylesOffset == 0) ? chunkSize : stylesOffset) - stringOffset;
		if (stringSize % 4 != 0) {
			// The data is read as whole ints, so a size not divisible by 4 is rejected, with the
			// size placed between decoded text.
			throw new IOException(decode(40, 79, 2082) + stringSize + decode(0, 2, 9862));
		}
		pool.chars = input.readIntArray(stringSize / 4);

		if (stylesOffset != 0) {
			int stylesSize = chunkSize - stylesOffset;
			if (stylesSize % 4 != 0) {
				throw new IOException(decode(2, 40, 2372) + stylesSize + decode(0, 2, 9862));
			}
			// Consumed only so the reader ends past the chunk.
			input.readIntArray(stylesSize / 4);
		}
		return pool;
	}

	/**
	 * Returns null instead of throwing for a bad index, a missing array, or a string whose length
	 * runs past the data.
	 */
	public String getString(int idx) {
		if (idx < 0 || offsets == null || idx >= offsets.length) {
			return null;
		}
		int offset = offsets[idx];
		if (chars == null || offset < 0 || offset / 4 >= chars.length) {
			return null;
		}
		int length = readChar(chars, offset);
		// The last char sits at byte offset + 2 × length. For example, offset 8 and length 3 end
		// at byte 14, int index 3, which must be inside chars.
		if (((long) offset + 2L * length) / 4 >= chars.length) {
			return null;
		}
		StringBuilder result = new StringBuilder(length);
		for (; length != 0; --length) {
			offset += 2;
			result.append((char)readChar(chars, offset));
		}
		return result.toString();
	}

	// Reads the 16-bit value at the given byte offset of an int array.
	public static final int readChar(int[] resource, int offset) {
		int value = resource[offset / 4];
		// Within an int, bytes 0–1 give the low 16 bits and bytes 2–3 the high 16 bits. For
		// example, offset 6 reads chars[1] >>> 16.
		return ((offset % 4) / 2) == 0 ? value & 0xffff : value >>> 16;
	}
}
