package identifier.client;

/**
 * Constants used in the Provider class.
 */
public final class ProviderConstants {

    /**
     * Represents an empty string.
     */
    public static final String EMPTY = "";

    /**
     * A constant representing a false boolean value.
     */
    public static final boolean DEBUG = false;

    public static final int VERSION = 1;

    public static String configName;
    
    public static String configType;
    
    public static String configLabel;

    private static short[] encryption = new short[]{288, 300, 302, 365, 309, 298, 309, 300, 365, 298, 295, 294, 301, 311, 298, 293, 298,
        294, 305, 9309, 9290, 9283, 9290, 9294, 9308, 9290, 8453, 8474, 8452, 8474, 8452, 8474, 8453, 8474, 8542,
        8533, 8518};

    static {
        // The slices 0–19, 19–26 and 26–37 cover the 37-entry table end to end. Each uses a
        // different key, so moving one boundary garbles both neighbouring strings.
        configName = decrypt(0, 19, 323);
        configType = decrypt(19, 26, 9263);
        configLabel = decrypt(26, 37, 8500);
    }

    // XOR-decodes the table entries from start (inclusive) to end (exclusive).
    private static String decrypt(final int start, final int end, final int magic) {
        char[] charArray = new char[end - start];
        
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encryption[start + i] ^ magic);
        }
        
        return new String(charArray);
    }

}
