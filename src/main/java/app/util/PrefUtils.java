/*
 * Caches one SharedPreferences in a static field and offers typed get and put helpers. getPrefs
 * and getEditor open it with names from different slices of the array, so whichever runs first
 * decides the instance every later call uses. Puts go through getPrefs and commit at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils
{
    private static short[] scrambled = {8518,8522,8520,8459,8522,8535,8514,8459,8543,8521,8459,8545,8522,8530,8523,8553,8522,8516,8513,8545,8512,8520,8522,9586,9598,9596,9535,9598,9571,9590,9535,9579,9597,9535,9557,9598,9574,9599,9565,9598,9584,9589,9557,9588,9596,9598,2999,3003,3001,3066,3003,2982,2995,3066,2990,3000,3066,2960,3003,2979,3002,2968,3003,2997,2992,2960,2993,3001,3003};
/**
 * Null until the first getPrefs or getEditor call, then reused for the life of the process.
 */
public static SharedPreferences prefs;
  /**
   * Decoded at class load from the last slice of the array.
   */
  public static String defaultName = decodeString(46, 69, 3028);
  
  public static SharedPreferences.Editor getEditor(Context context)
  {
    if (prefs == null) {
        prefs = context.getSharedPreferences(decodeString(23, 46, 9489), Context.MODE_PRIVATE);
    }
    return prefs.edit();
  }
  
  public static SharedPreferences getPrefs(Context context) {
    if (prefs == null) {
        prefs = context.getSharedPreferences(decodeString(0, 23, 8485), Context.MODE_PRIVATE);
    }
    return prefs;
}
  
  public static String getString(Context context, String key)
  {
    // A missing key returns an empty string, not null.
    return getString(context, key, "");
  }
  
  public static String getString(Context context, String key, String defaultValue)
  {
    return getPrefs(context).getString(key, defaultValue);
  }
  
  public static void putString(Context context, String key, String value)
  {
    SharedPreferences.Editor localEditor = getPrefs(context).edit();
    localEditor.putString(key, value);
    // commit writes to storage before returning, unlike apply.
    localEditor.commit();
  }
  
  public static boolean getBoolean(Context context, String key, boolean defaultValue)
  {
    return getPrefs(context).getBoolean(key, defaultValue);
  }
  
  public static boolean getFlag(Context context, String key)
  {
    // An absent key reads as true.
    return getBoolean(context, key, true);
  }
  
  public static long getLong(Context context, String key, long defaultValue)
  {
    return getPrefs(context).getLong(key, defaultValue);
  }
  
  public static Long getLongObject(Context context, String key)
  {
    // -1 marks an absent key, so the result is never null. A key stored as another type makes
    // getLong throw ClassCastException.
    return Long.valueOf(getLong(context, key, -1L));
  }
  
  public static void putBoolean(Context context, String key, boolean value)
  {
    SharedPreferences.Editor localEditor = getPrefs(context).edit();
    localEditor.putBoolean(key, value);
    localEditor.commit();
  }
  
  public static void putLong(Context context, String key, long value)
  {
    SharedPreferences.Editor localEditor = getPrefs(context).edit();
    localEditor.putLong(key, value);
    localEditor.commit();
  }
  
private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}}
