/*
 * Keeps the TITLE, SUBTITLE and FOOTER strings, computed once in the static initializer, which
 * passes three consecutive slices of one array to decode, each slice with its own XOR key.
 */
package app.strings;

public final class AppStrings {

  public static final boolean DEBUG = false;
  public static final String NAME = "";
  public static final int NO_INDEX = -1;
  public static final String LABEL = "";

  public static String TITLE;
  @Deprecated
  public static String SUBTITLE;
  public static String FOOTER;

  /**
   * Declared before the static block because static initialization follows source order; otherwise
   * decode would read null here.
   */
  private static short[] ENCODED = {5323, 5321, 5265, 5339, 5342, 5329, 5330, 5342, 5332, 5322, 5265, 5334, 5333, 5332, 5265, 5330, 5338, 5339, 5334, 5342, 5265, 5327, 5331, 5342, 5318, 5338, 5325, 5344, 5342, 5325, 5330, 5321, 5256, 5342, 5404, 5406, 5446, 5388, 5385, 5382, 5381, 5385, 5379, 5405, 5446, 5377, 5378, 5379, 5446, 5381, 5389, 5388, 5377, 5385, 5446, 5400, 5380, 5385, 5393, 5389, 5402, 5431, 5385, 5402, 5381, 5406, 5471, 5385, 9443, 9460, 9469, 9460, 9456, 9442, 9460};

  static {
    TITLE = decode(0, 34, 5311);
    SUBTITLE = decode(34, 68, 5480);
    FOOTER = decode(68, 75, 9361);
  }

  /**
   * The char at position i is the array element at beginIndex + i XOR-ed with k, and endIndex is
   * exclusive, so decode(0, 34, k) gives 34 chars. Bad ranges throw
   * ArrayIndexOutOfBoundsException.
   */
  private static String decode(int beginIndex, int endIndex, int k) {
    final char[] values = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      values[i] = (char) (ENCODED[beginIndex + i] ^ k);
    }
    return new String(values);
  }
}
