/*
 * Sends pause, start and cancel commands for a URL to the SDK's DownloadService by starting it
 * with an explicit Intent. Each command is an int code plus the URL, and start also attaches the
 * DownloadRequest. The extra keys and the log text are kept as XOR-encoded slices of one shared
 * array and decoded just before use. Every method catches its own exceptions, so callers get no
 * failure signal.
 */
package com.calralin.download.kwai;

import android.content.Context;
import android.content.Intent;

import com.calralin.download.DownloadTask;
import com.kwad.sdk.api.proxy.app.DownloadService;
import com.kwad.sdk.core.log.Logger2;

public class DownloadServiceHelper {
  /**
   * Encoded characters for every string this class uses, stored back to back. Each use reads one
   * slice and decodes it with its own key.
   */
  private static short[] encodedChars = new short[] {
      6605, 6630, 6654, 6631, 6629, 6630, 6632, 6637, 6602, 6629, 6624, 6636, 6631, 6653, 296, 313,
      301, 299, 317, 284, 311, 303, 310, 308, 311, 313, 316, 7580, 7575, 7567, 7574, 7572, 7575,
      7577, 7580, 7591, 7563, 7581, 7562, 7566, 7569, 7579, 7581, 7591, 7564, 7553, 7560, 7581,
      7591, 7564, 7577, 7583, 2661, 2670, 2678, 2671, 2669, 2670, 2656, 2661, 2654, 2674, 2660,
      2675, 2679, 2664, 2658, 2660, 2654, 2664, 2661, 2654, 2677, 2656, 2662, 6196, 6207, 6183, 6206,
      6204, 6207, 6193, 6196, 6159, 6179, 6197, 6178, 6182, 6201, 6195, 6197, 6159, 6180, 6185, 6176,
      6197, 6159, 6180, 6193, 6199, 7461, 7470, 7478, 7471, 7469, 7470, 7456, 7461, 7454, 7474, 7460,
      7475, 7479, 7464, 7458, 7460, 7454, 7464, 7461, 7454, 7477, 7456, 7462, 9320, 9315, 9339, 9314,
      9312, 9315, 9325, 9320, 9299, 9343, 9321, 9342, 9338, 9317, 9327, 9321, 9299, 9325, 9342, 9323,
      9343, 9299, 9336, 9325, 9323, 6671, 6692, 6716, 6693, 6695, 6692, 6698, 6703, 6664, 6695, 6690,
      6702, 6693, 6719, 1534, 1532, 1523, 1534, 1528, 1521, 1497, 1522, 1514, 1523, 1521, 1522, 1532,
      1529, 2841, 2834, 2826, 2835, 2833, 2834, 2844, 2841, 2850, 2830, 2840, 2831, 2827, 2836, 2846,
      2840, 2850, 2825, 2820, 2829, 2840, 2850, 2825, 2844, 2842, 3469, 3462, 3486, 3463, 3461, 3462,
      3464, 3469, 3510, 3482, 3468, 3483, 3487, 3456, 3466, 3468, 3510, 3456, 3469, 3510, 3485, 3464,
      3470
  };
  /**
   * Decodes the slice from begin inclusive to end exclusive by XORing each element with key. The
   * result is end - begin characters long, so (0, 14, ...) gives 14 characters. An end below begin
   * fails on the negative array size.
   */
  private static String decodeChars(int begin, int end, int key) {
    int count = end - begin;
    char[] decodedChars = new char[count];
    for (int index = 0; index < count; ++index) {
      decodedChars[index] = (char) (encodedChars[begin + index] ^ key);
    }
    return new String(decodedChars);
  }
  /**
   * Logs, then sends code 2 with the URL. Any exception is dropped silently, so a failed pause is
   * not reported.
   */
  public static void pauseDownload(Context context, String url) {
    Logger2.debug(decodeChars(0, 14, 6537), decodeChars(14, 27, 344));
    try {
      Intent intent = new Intent(context, DownloadService.class);
      // The three commands differ only in this int value: 1 starts, 2 pauses and 4 cancels.
      intent.putExtra(decodeChars(27, 52, 7672), 2);
      intent.putExtra(decodeChars(52, 75, 2561), url);
      context.startService(intent);
    } catch (Exception ex) {
    }
  }

  /**
   * Unlike pause and cancel, this does not log first, and a failure prints its stack trace instead
   * of vanishing.
   */
  public static void startDownload(Context context, String url, DownloadTask.DownloadRequest downloadRequest) {
    try {
      Intent intent = new Intent(context, DownloadService.class);
      intent.putExtra(decodeChars(75, 100, 6224), 1);
      intent.putExtra(decodeChars(100, 123, 7489), url);
      // The request object rides in the same Intent, so the service gets both the URL and the
      // request in one command.
      intent.putExtra(decodeChars(123, 148, 9228), downloadRequest);
      context.startService(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same pattern as pause, with code 4. Exceptions are swallowed.
   */
  public static void cancelDownload(Context context, String url) {
    Logger2.debug(decodeChars(148, 162, 6731), decodeChars(162, 176, 1437));
    try {
      Intent intent = new Intent(context, DownloadService.class);
      intent.putExtra(decodeChars(176, 201, 2941), 4);
      intent.putExtra(decodeChars(201, 224, 3561), url);
      context.startService(intent);
    } catch (Exception ex) {
    }
  }
}
