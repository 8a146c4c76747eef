/*
 * Wraps android.util.Log: each message gets the current thread id as a prefix, and nothing is
 * logged when isLoggable is false. The default tag is read from App.getInstance() when the class
 * initializes, so that instance must exist before Logger2 is first touched. Each level has an
 * overload with an explicit tag and one with the default tag, and the Throwable overloads turn the
 * stack trace into text first.
 */
package app.util;

import android.util.Log;

import cn.jaldera.vod.App;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger2
{
    private static short[] scrambled = {1441,9489,9508,9561};
/**
 * Null means undecided, and isEnabled then sets it to true. It is public, so setting it to false
 * makes every logging method return without output.
 */
public static Boolean enabled = null;
  /**
   * If App.getInstance() returned null here, class initialization would fail with
   * ExceptionInInitializerError.
   */
  public static final String tag = App.getInstance().getPackageName();
  
  public static boolean isEnabled()
  {
    if (enabled == null) {
      enabled = Boolean.valueOf(true);
    }
    return enabled.booleanValue();
  }
  
  public static boolean isLoggable()
  {
    return isEnabled();
  }

private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}

public static String formatMessage(String message)
{
  // Output is a decoded prefix, the thread id, a decoded two-char separator, then the message.
  return decodeString(1, 2, 9546) + Thread.currentThread().getId() + decodeString(2, 4, 9593) + message;
}

// Logs the message in chunks of 1000 characters.
public static void printLong(String logTag, String message)
  {
    if (isLoggable())
    {
      int i = 0;
      message = formatMessage(message);
      // Runs length/1000 + 1 times, so 2500 chars log 0–1000, 1000–2000 and 2000–2500. A length of
      // exactly 2000 makes a last pass with start equal to end, which logs an empty string.
      while (i <= message.length() / 1000)
      {
        int start = i * 1000;
        i++;
        int end = i * 1000;
        if (end > message.length()) {
          end = message.length();
        }
        Log.i(logTag, message.substring(start, end));
      }
    }
  }
  
  /**
   * Same chunking as the tagged overload, using the default tag.
   */
  public static void printLong(String message)
  {
    if (isLoggable())
    {
      int i = 0;
      message = formatMessage(message);
      while (i <= message.length() / 1000)
      {
        int start = i * 1000;
        i++;
        int end = i * 1000;
        if (end > message.length()) {
          end = message.length();
        }
        Log.i(tag, message.substring(start, end));
      }
    }
  }
  
  public static void debug(String logTag, String message)
  {
    if (isLoggable()) {
      Log.d(logTag, formatMessage(message));
    }
  }
  
  public static void debug(String message)
  {
    debug(tag, message);
  }

  public static void warn(String logTag, String message)
  {
    if (isLoggable()) {
      Log.w(logTag, formatMessage(message));
    }
  }
  
  public static void warn(String message)
  {
    // Does the same as warn(tag, message), written inline.
    if (isLoggable())
    {
      message = formatMessage(message);
      Log.w(tag, message);
    }
  }

  public static void warn(Throwable throwable)
  {
    warn(getStackTrace(throwable));
  }

public static void verbose(String logTag, String message)
  {
    if (isLoggable()) {
      Log.v(logTag, formatMessage(message));
    }
  }
  
  public static void verbose(String message)
  {
    verbose(tag, message);
  }
  
  public static void error(String logTag, String message)
  {
    if (isLoggable()) {
      Log.e(logTag, formatMessage(message));
    }
  }
  
  public static void error(Throwable throwable, String message)
  {
    // Joins the message and the stack trace with a one-char decoded separator, then logs at error
    // level under the default tag.
    error(message + decodeString(0, 1, 1451) + getStackTrace(throwable));
  }
  
  public static void error(Throwable throwable)
  {
    error(getStackTrace(throwable));
  }
  
  /**
   * Returns the full printed trace, including any causes, as one string.
   */
  public static String getStackTrace(Throwable throwable)
  {
    StringWriter stringWriter = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stringWriter));
    return stringWriter.toString();
  }
  
  public static void error(String message)
  {
    if (isLoggable())
    {
      message = formatMessage(message);
      Log.e(tag, message);
    }
  }
}
