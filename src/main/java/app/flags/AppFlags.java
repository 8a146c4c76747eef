/*
 * Holds TITLE, SUBTITLE and FOOTER, set once by the static initializer, which passes adjacent
 * slices of one shared array to decode, each slice with its own XOR key.
 */
package app.flags;

public final class AppFlags {

  public static final boolean DEBUG = false;
  public static final String NAME = "";
  public static final int NO_INDEX = -1;
  public static final String LABEL = "";

  public static String TITLE;
  @Deprecated
  public static String SUBTITLE;
  public static String FOOTER;

  /**
   * Kept above the static block: static initializers run top to bottom, so moving the array below
   * would make decode see null.
   */
  private static short[] ENCODED = {9111, 9109, 9165, 9095, 9090, 9101, 9102, 9090, 9096, 9110, 9165, 9098, 9097, 9096, 9165, 9102, 9094, 9095, 9098, 9090, 9165, 9107, 9103, 9090, 9114, 9094, 9105, 9148, 9115, 9179, 9173, 7818, 7816, 7888, 7834, 7839, 7824, 7827, 7839, 7829, 7819, 7888, 7831, 7828, 7829, 7888, 7827, 7835, 7834, 7831, 7839, 7888, 7822, 7826, 7839, 7815, 7835, 7820, 7841, 7814, 7878, 7880, 2125, 2138, 2131, 2138, 2142, 2124, 2138};

  static {
    TITLE = decode(0, 31, 9187);
    SUBTITLE = decode(31, 62, 7934);
    FOOTER = decode(62, 69, 2111);
  }

  /**
   * Each char is the array element at beginIndex + i XOR-ed with k, and endIndex is exclusive, so
   * decode(0, 31, k) yields 31 chars. Ranges outside the array throw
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
