package oaid.reflect;

/**
 * Class for storing String, Boolean and Integer constants.
 */
public final class Constants {
	
	public static String configName;
	
	public static String configType;
	
	public static String configLabel;

	/**
	 * Represents an empty string.
	 */
	public static final String EMPTY = "";

	/**
	 * A constant representing a false boolean value.
	 */
	public static final boolean DEBUG = false;

	public static final int VERSION = 1;

	private static short encryption[] = new short[]{7661, 7649, 7651, 7584, 7651, 7655, 7675, 7655, 7584, 7658, 7659, 7672, 7655, 7661,
        7659, 7655, 7658, 815, 824, 817, 824, 828, 814, 824, 1352, 1367, 1353};

	static {
		// Each call decodes its own slice of the table with its own key. The slices 0–17, 17–24
		// and 24–27 cover all 27 entries with no overlap.
		configName = decrypt(0, 17, 7566);
		configType = decrypt(17, 24, 861);
		configLabel = decrypt(24, 27, 1401);
	}
	
	// XOR-decodes the table entries from start (inclusive) to end (exclusive).
	private static String decrypt(final int start, final int end, final int magic) {
        // The output length is end minus start. A start past end, or an end past the table length,
        // throws.
        char[] charArray = new char[end - start];
        
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encryption[start + i] ^ magic);
        }
        
        return new String(charArray);
    }

}
