/*
 * Creates one shared W and, while creating it, tries to load a native library once per process. A
 * persisted attempt counter stops further tries after repeated failures. The counter and a marker
 * string live in SettingsStore under XOR-decoded keys. The counter is written before the load and
 * written again afterwards. Callers should check loadSuccess before using the native methods.
 */
package com.kuaishou.weapon.jni;

import android.content.Context;
import android.text.TextUtils;

import yx.ssp.report.SettingsStore;

public class W {
  /**
   * Volatile so the unlocked null check in getInstance sees an instance published by another
   * thread.
   */
  public static volatile W instance;
  /**
   * Load attempts that have not ended in success. It is read from and written back to settings.
   */
  public static volatile int loadSoCount;
  /**
   * Becomes true only after System.loadLibrary returns normally.
   */
  public static volatile boolean loadSuccess;
  private static short[] encodedChars = new short[] {
      -9319, -9339, -9334, -9255, -9255, -9256, -9290, -9339, -9318, -9318, -9290, -9313,
      -9290, -9318, -2434, -2462, -2433, -2462, -2435, -15086, -15090, -15103, -15022, -15022,
      -15021, -15043, -15090, -15087, -15087, -15043, -15084, -15043, -15087, -12442, -12422,
      -12427, -12506, -12506, -12505, -12471, -12422, -12443, -12443, -12471, -12446, -12471,
      -12443, -16372, -16368, -16371, -16368, -16369, -12871, -12891, -12872, -12891, -12870,
      -2500, -2528, -2513, -2436, -2436, -2435, -2541, -2528, -2497, -2497, -2541, -2502,
      -2541, -2497, -8395, -8407, -8410, -8331, -8331, -8332, -8422, -8407, -8394, -8394,
      -8422, -8399, -8422, -8394, -3158, -13087, -13059, -13070, -13151, -13151, -13152,
      -13106, -13059, -13086, -13086, -13106, -13083, -13106, -13086
  };
  private static String decodeChars(int begin, int end, int key) {
    int count = end - begin;
    char[] decodedChars = new char[count];
    for (int index = 0; index < count; ++index) {
      decodedChars[index] = (char) (encodedChars[begin + index] ^ key);
    }
    return new String(decodedChars);
  }
  /**
   * Uses double-checked locking. Only the thread that creates the instance runs the loading steps,
   * and it does so while holding the lock.
   */
  public static W getInstance(Context context) {
    if (instance == null) {
      synchronized (W.class) {
        if (instance == null) {
          instance = new W();
        } else {
          return instance;
        }
        try {
          SettingsStore settings = new SettingsStore(context);
          try {
            String markerKey = decodeChars(0, 14, -9239);
            // A missing marker reads as the empty default, and a fixed marker value is then
            // stored.
            String marker = settings.getStringOrDefault(markerKey, "");
            if (TextUtils.isEmpty(marker)) {
              marker = decodeChars(14, 19, -2484);
              String markerStoreKey = decodeChars(19, 33, -15006);
              settings.putStringIfNotEmpty(markerStoreKey, marker);
            }
            String countReadKey = decodeChars(33, 47, -12522);
            loadSoCount = settings.getInt(countReadKey);
            // A marker differing from the expected value resets the counter to 0 and stores a new
            // marker.
            if (!TextUtils.equals(marker, decodeChars(47, 52, -16322))) {
              marker = decodeChars(52, 57, -12917);
              loadSoCount = 0;
              String resetMarkerKey = decodeChars(57, 71, -2484);
              settings.putStringIfNotEmpty(resetMarkerKey, marker);
            }
            // Give up loading the library after too many attempts
            if (loadSoCount + 1 < 5) {
              // The counter is incremented and saved before the load, so an attempt that never
              // returns still counts. Example: a stored 3 gives 3+1<5, so the load is tried and 4
              // is stored. On the next run 4+1<5 is false and the load is skipped.
              loadSuccess = false;
              ++loadSoCount;
              String countStoreKey = decodeChars(71, 85, -8379);
              settings.putInt(countStoreKey, loadSoCount);
              System.loadLibrary(decodeChars(85, 86, -3107));
              // After success the counter is cleared, so the final write stores 0.
              loadSoCount = 0;
              loadSuccess = true;
            }
          } catch (Exception ex) {
            // A failed load usually throws UnsatisfiedLinkError, which is an Error, not an
            // Exception. It skips this catch, lands in the outer Throwable catch and bypasses the
            // final write, so the count saved before loading stands.
            loadSuccess = false;
          }
          // Stores 0 after success, the incremented count after an Exception, or the unchanged
          // count when the load was skipped.
          String finalCountKey = decodeChars(86, 100, -13167);
          settings.putInt(finalCountKey, loadSoCount);
        } catch (Throwable t) {
        }
      }
    }
    return instance;
  }

  /**
   * These four are native methods bound to the loaded library. Calling any of them without a
   * successful load throws UnsatisfiedLinkError.
   */
  public native byte[] ac(byte[] source, byte[] key);

  public native byte[] ar(byte[] source, byte[] key);

  public native byte[] dc(byte[] source, byte[] key);

  public native byte[] dr(byte[] source, byte[] key);
}
