package app.config3;

public final class Constants {
    public static final boolean DEBUG = false;
    public static final String EMPTY = "";
    public static final int LIMIT = 6;
    /**
     * Each public string below is a slice of this table with its own key. The slices are
     * contiguous and cover all 38 entries, so resizing one shifts the indices of the next.
     */
    private static short[] encodedChars = {4614, 4618, 4616, 4683, 4630, 4624, 4619, 4611, 4624, 4630, 4621, 4608, 4619, 4610, 4683, 4616, 4612, 4631, 4628, 4624, 4608, 4608, 4627, 4620, 4608, 4626, 2159, 2168, 2161, 2168, 2172, 2158, 2168, 52, 43, 54, 43, 54};
    /**
     * Static fields initialize in textual order, so the table must stay above these fields or
     * decode reads a null array.
     */
    public static String longText = decode(0, 26, 4709);
    public static String mediumText = decode(26, 33, 2077);
    public static String shortText = decode(33, 38, 5);

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        // A start greater than end gives a negative array size and throws.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (key ^ encodedChars[start + index]);
        }
        return new String(chars);
    }
}
