/*
 * Receives the final identifier outcome for FingerprintManager. It records a non-empty id in the
 * static namespace, releases threads waiting in awaitReady, persists the namespace to the
 * manager's PrefsStore and releases the source. getSystemProperty is a reflective reader of a
 * system property that FingerprintTask uses to match devices.
 */
package app.fingerprint;

import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.device.id.IdentifierSource;

import java.lang.reflect.Method;

public class ResultHandler implements ResultCallback {
  private static short[] encodedChars = {8111, 8096, 8106, 8124, 8097, 8103, 8106, 8160, 8097, 8125, 8160, 8093, 8119, 8125, 8122, 8107, 8099, 8094, 8124, 8097, 8126, 8107, 8124, 8122, 8103, 8107, 8125, 2405, 2407, 2422, 1395, 1391, 1405, 3667, 3665, 3648, 3604, 3707, 3701, 3709, 3696, 3604};

  private static String decode(int start, int end, int key) {
    char[] result = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      result[i] = (char) (encodedChars[i + start] ^ key);
    }
    return new String(result);
  }

  public FingerprintManager manager;

  public ResultHandler(FingerprintManager manager) {
    this.manager = manager;
  }

  /**
   * The class and method names are decoded at runtime. The two-String method is invoked statically
   * with the key and a default.
   */
  public static String getSystemProperty(String key, String def) {
    String s = null;

    try {
      Class<?> c = Class.forName(decode(0, 27, 8142));

      Method method = c.getMethod(decode(27, 30, 2306), String.class, String.class);
      s = (String) method.invoke(c, key, def);
    } catch (Exception e) {
      s = null;
    }

    // Any reflection failure, or a null return, becomes "", so callers can treat an empty result
    // as "property absent".
    if (s == null) {
      s = "";
    }

    return s;
  }

  @Override
  public final void onResult(boolean status, IdentifierSource result) {
    // A namespace starting with this decoded prefix is never written to storage.
    String excludedPrefix = decode(30, 33, 1336);
    try {
      String token = null;
      if (status || result != null) {
        token = result.getId();
        if (!TextUtils.isEmpty(token)) {
          FingerprintManager.namespace = token;
        }
      }
      new StringBuilder(decode(33, 42, 3636)).append(token);
      // This runs only if reading the id does not throw; on a throw, waiters fall back to the
      // two-second awaitReady timeout.
      FingerprintManager.getInstance().releaseWaiters();
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      try {
        // Runs in finally, so storage happens even after a failure. With no new id, the existing
        // static namespace is stored instead.
        if (!TextUtils.isEmpty(FingerprintManager.namespace)) {
          if (!FingerprintManager.namespace.startsWith(excludedPrefix)) {
            FingerprintManager.getDeviceInfo(this.manager).setStoredString(FingerprintManager.namespace);
          }
        }
        // The source is released after its id has been read and stored, whether or not the call
        // succeeded.
        if (result != null) {
          result.release();
        }
      } catch (Throwable ignored) {
      }
    }
  }
}
