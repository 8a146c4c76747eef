/*
 * Stores download settings in PrefsStore, which create must initialize with a Context before any
 * getter or setter below is used. Setters write a value and return the same instance so calls can
 * be chained, while the static getters read back with fallbacks: 10000 for the connect timeout, 30
 * * 60 * 1000 = 1800000 for the task timeout, 3 retries, auto-start off, and a folder under
 * external storage for the save path. Every preference key is rebuilt at run time by decode from a
 * slice of the shared encoded array.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.download.util.PrefsStore;

/**
 * 下载配置
 */
public class DownloadConfig {
  /**
   * Holds the text of every key back to back; each decode call picks the half-open range [start,
   * end) plus its own XOR key, so decode(282, 296, ...) yields a 14-character string. The largest
   * end used is 296, which the array length must cover.
   */
  private static short[] encoded = {9726, 9707, 9709, 9717, 9705, 9701, 9700, 9700, 9717, 9726, 9699, 9703, 9711, 9701,
      9727, 9726, 9717, 9703, 9625, 9727, 9618, 3592, 3613, 3611, 3587, 3598, 3609, 3613, 3608, 3587, 3592, 3605,
      3601, 3609, 3603, 3593, 3592, 3587, 3601, 3695, 3593, 3684, 3134, 3136, 3078, 3147, 3127, 3100, 3076, 3101,
      3103, 3100, 3090, 3095, 3094, 3073, 9320, 9341, 9339, 9315, 9327, 9341, 9322, 9337, 9315, 9336, 9333, 9326,
      9315, 9329, 9231, 9321, 9220, 2002, 1991, 1985, 2009, 2002, 1998, 2004, 1987, 1991, 1986, 2009, 1989, 1993,
      2003, 1992, 2002, 2009, 1995, 1973, 2003, 1982, 5922, 5943, 5937, 5929, 5938, 5939, 5940, 5923, 5937, 5929,
      5947, 5957, 5923, 5966, 2354, 2343, 2337, 2361, 2341, 2345, 2344, 2344, 2361, 2354, 2351, 2347, 2339, 2345,
      2355, 2354, 2361, 2347, 2389, 2355, 2398, 464, 453, 451, 475, 471, 453, 466, 449, 475, 448, 461, 470, 475,
      457, 439, 465, 444, 9554, 9543, 9537, 9561, 9538, 9539, 9540, 9555, 9537, 9561, 9547, 9525, 9555, 9534,
      1834, 1855, 1849, 1825, 1836, 1851, 1855, 1850, 1825, 1834, 1847, 1843, 1851, 1841, 1835, 1834, 1825, 1843,
      1869, 1835, 1862, 3564, 3577, 3583, 3559, 3564, 3568, 3562, 3581, 3577, 3580, 3559, 3579, 3575, 3565, 3574,
      3564, 3559, 3573, 3467, 3565, 3456, 5872, 5861, 5859, 5883, 5879, 5861, 5874, 5857, 5883, 5856, 5869, 5878,
      5883, 5865, 5783, 5873, 5788, 7431, 7442, 7444, 7436, 7431, 7451, 7425, 7446, 7442, 7447, 7436, 7440, 7452,
      7430, 7453, 7431, 7436, 7454, 7520, 7430, 7531, 8882, 8871, 8865, 8889, 8869, 8873, 8872, 8872, 8889, 8882,
      8879, 8875, 8867, 8873, 8883, 8882, 8889, 8875, 8917, 8883, 8926, 2204, 2185, 2191, 2199, 2202, 2189, 2185,
      2188, 2199, 2204, 2177, 2181, 2189, 2183, 2205, 2204, 2199, 2181, 2299, 2205, 2288, 1315, 1334, 1328, 1320,
      1331, 1330, 1333, 1314, 1328, 1320, 1338, 1348, 1314, 1359};

  /**
   * Static fields initialize in textual order, so encoded must stay declared above these fields;
   * if it came later, decode would read a null array during class initialization.
   */
  public static String prefsName = decode(202, 219, 5796);

  public static String savePathKey = decode(219, 240, 7507);
  public static String retryCountKey = decode(240, 261, 8934);
  public static String autoStartKey = decode(261, 282, 2248);
  public static String threadCountKey = decode(282, 296, 1399);

  /**
   * PrefsStore has to be initialized before any static getter is called, so callers should go
   * through create once at startup; instances hold no fields of their own.
   */
  public static DownloadConfig create(Context context) {
    PrefsStore.init(context);
    return new DownloadConfig();
  }

  public DownloadConfig setThreadCount(int count) {
    PrefsStore.putInt(decode(108, 129, 2406), count);
    return this;
  }

  public static int getConnectTimeout() {
    return PrefsStore.getInt(decode(0, 21, 9642), 10000);
  }

  public DownloadConfig setTaskTimeout(int timeout) {
    PrefsStore.putInt(decode(160, 181, 1918), timeout);
    return this;
  }

  public static int getTaskTimeout() {
    return PrefsStore.getInt(decode(21, 42, 3676), 30 * 60 * 1000);
  }

  public static String getDefaultSavePath() {
    // The default is rebuilt on every call from the external storage root plus a decoded folder
    // name, and is used only when nothing has been stored under the save-path key.
    String defaultPath = Environment.getExternalStorageDirectory().getPath() + File.separator + decode(42, 56, 3187);
    return PrefsStore.getString(decode(56, 73, 9276), defaultPath);
  }

  public DownloadConfig setSavePath(String savePath) {
    PrefsStore.putString(decode(129, 146, 388), savePath);
    return this;
  }

  public static int getRetryCount() {
    return PrefsStore.getInt(decode(73, 94, 1926), 3);
  }

  public DownloadConfig setRetryCount(int retryCount) {
    // Clamps the stored value to the range 1..5: 7 is stored as 5, while 0 or -2 are stored as 1.
    // Only the default of 3 from getRetryCount bypasses this clamp.
    if (retryCount > 5) {
      retryCount = 5;
    }
    if (retryCount <= 0) {
      retryCount = 1;
    }
    PrefsStore.putInt(decode(181, 202, 3512), retryCount);
    return this;
  }

  public static boolean isAutoStart() {
    return PrefsStore.getBoolean(decode(94, 108, 6006), false);
  }

  public DownloadConfig setAutoStart(boolean isAutoStart) {
    PrefsStore.putBoolean(decode(146, 160, 9478), isAutoStart);
    return this;
  }

  // 对加密数组做异或解码
  private static String decode(int start, int end, int key) {
    // Each character is the short XOR the key, cast to char so only the low 16 bits are kept; the
    // result length is always end - start, and equal bounds give an empty string.
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (encoded[start + i] ^ key);
    }
    return new String(chars);
  }
}
