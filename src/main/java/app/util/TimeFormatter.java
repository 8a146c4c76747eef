/*
 * Formats a millisecond duration as hours, minutes and seconds when it is at least one hour,
 * otherwise as minutes and seconds. It uses patterns decoded from the private array and the
 * default locale.
 */
package app.util;

import java.util.Locale;

public class TimeFormatter
{
     private static short[] scrambled = {523,542,540,586,523,542,540,586,532,523,542,540,586,2240,2261,2263,2177,2271,2240,2261,2263,2177};
 public static String formatDuration(long millis)
  {
    // For 3,725,000 ms: hours 1, remainder 125,000; minutes 2, remainder 5,000; seconds 5.
    // Leftover milliseconds are dropped, and a negative input gives negative parts and takes the
    // minutes branch.
    int hours = (int)(millis / 3600000L);
    millis %= 3600000L;
    int minutes = (int)millis / 60000;
    millis %= 60000L;
    int seconds = (int)millis / 1000;
    if (hours > 0)
    {
      Locale locale1 = Locale.getDefault();
      String str1 = decodeString(0, 13, 558);
      Object[] args1 = new Object[3];
      args1[0] = Integer.valueOf(hours);
      args1[1] = Integer.valueOf(minutes);
      args1[2] = Integer.valueOf(seconds);
      return String.format(locale1, str1, args1);
    }
    Locale locale2 = Locale.getDefault();
    String str2 = decodeString(13, 22, 2277);
    Object[] args2 = new Object[2];
    args2[0] = Integer.valueOf(minutes);
    args2[1] = Integer.valueOf(seconds);
    return String.format(locale2, str2, args2);
}

/**
 * Same XOR decoding over this class's own array.
 */
private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}
}
