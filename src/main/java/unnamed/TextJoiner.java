package unnamed;

import java.util.Iterator;

public class TextJoiner {
  /**
   * Joins objects of a collection together with the provided separator. The objects are set in the order if the collection returns its elements in order.
   *
   * @param sep
   *        separator (e.g. {@code ","}).
   * @param collection
   *        objects to join together.
   * @return The resulting text.
   */
  public static String join(final CharSequence sep, final Iterable collection) {
    // Checked up front so a null separator fails even for an empty collection.
    if (sep == null) {
      throw new NullPointerException(decode(0, 9, 683));
    }
    final StringBuilder builder = new StringBuilder();
    // A null collection throws NullPointerException here.
    final Iterator it = collection.iterator();
    // An empty collection yields an empty string. The separator goes only between elements, so
    // ["a","b"] with "," gives "a,b".
    if (it.hasNext()) {
      while (true) {
        // Every element must be a CharSequence or this throws ClassCastException; a null element
        // is appended as "null".
        builder.append((CharSequence) it.next());
        if (it.hasNext()) {
          builder.append(sep);
        }
        else {
          break;
        }
      }
    }
    return builder.toString();
  }

  private static short[] ENCODED = {719, 718, 711, 706, 710, 706, 735, 718, 729};

  private static String decode(int beginIndex, int endIndex, int k) {
    final char[] values = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      values[i] = (char) (ENCODED[beginIndex + i] ^ k);
    }
    return new String(values);
  }
}
