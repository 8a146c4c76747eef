/*
 * Holds app-wide constant flags and defaults, plus three label strings that are rebuilt when the
 * class loads by XOR-decoding slices of ENCODED.
 */
package app.config2;

public final class Constants {

	public static final boolean debugEnabled = false;

	public static final String emptyText = "";

	public static final int defaultPage = 1;

	private static short[] ENCODED = {3395, 3407, 3405, 3342, 3397, 3416, 3393, 3405, 3408, 3404, 3397, 3342, 3402, 3395,
			3397, 3406, 3412, 3397, 3410, 3404, 3401, 3394, 3410, 3393, 3410, 3417, 3516, 3499, 3490, 3499, 3503, 3517,
			3499, 282, 261, 283};

	/**
	 * Static initializers run in textual order, so ENCODED must stay declared above these fields;
	 * the slices [0,26), [26,33) and [33,36) split the array end to end.
	 */
	public static String defaultLabel = decode(0, 26, 3360);
	public static String defaultTitle = decode(26, 33, 3534);
	public static String defaultHint = decode(33, 36, 299);

	// XOR-decodes ENCODED[start, end) with the given key.
	private static String decode(int start, int end, int key) {
		// The result has end minus start characters, so equal bounds give an empty string.
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (ENCODED[start + i] ^ key);
		}
		return new String(chars);
	}
}
