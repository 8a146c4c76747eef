/*
 * Holds three text values, TITLE, SUBTITLE and FOOTER, that the static initializer fills by
 * cutting one shared array into slices and XOR-ing each slice with its own key through decode.
 */
package app.config4;

public final class AppConfig {

  public static final boolean DEBUG = false;
  public static final String NAME = "";
  public static final int NO_INDEX = -1;
  public static final String LABEL = "";

  public static String TITLE;
  @Deprecated
  public static String SUBTITLE;
  public static String FOOTER;

  /**
   * This array must stay declared above the static block, because class initialization runs in
   * textual order and decode would otherwise read a null array.
   */
  private static short[] ENCODED = {1546, 1544, 1616, 1562, 1567, 1552, 1555, 1567, 1557, 1547, 1616, 1559, 1556, 1557, 1616, 1555, 1563, 1562, 1559, 1567, 1616, 1550, 1554, 1567, 1543, 1563, 1548, 1569, 1567, 1548, 1555, 1544, 1611, 3605, 3607, 3663, 3589, 3584, 3599, 3596, 3584, 3594, 3604, 3663, 3592, 3595, 3594, 3663, 3596, 3588, 3589, 3592, 3584, 3663, 3601, 3597, 3584, 3608, 3588, 3603, 3646, 3584, 3603, 3596, 3607, 3668, 8142, 8153, 8144, 8153, 8157, 8143, 8153};

  static {
    TITLE = decode(0, 33, 1662);
    SUBTITLE = decode(33, 66, 3681);
    FOOTER = decode(66, 73, 8124);
  }

  /**
   * beginIndex is inclusive and endIndex exclusive, so decode(66, 73, k) builds 7 chars. An index
   * outside ENCODED throws ArrayIndexOutOfBoundsException, and endIndex below beginIndex throws
   * NegativeArraySizeException.
   */
  private static String decode(int beginIndex, int endIndex, int k) {
    final char[] values = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      values[i] = (char) (ENCODED[beginIndex + i] ^ k);
    }
    return new String(values);
  }
}
