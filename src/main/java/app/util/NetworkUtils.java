/*
 * Reads connectivity from ConnectivityManager and formats byte counts. getNetworkType ranks wifi
 * above mobile, and isConnected counts both 0 and 1 as connected. formatBytes picks a unit by
 * 1024-based thresholds and formats with a pattern decoded from the private array.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;

public class NetworkUtils {
private static short[] scrambled = {454,459,469,469,982,7223,4278,8427,9713,9725,9724,9724,9719,9713,9702,9723,9700,9723,9702,9707};
 public static boolean isConnected(Context context) {
    	// Codes 0 and 1 pass, so a network that is still CONNECTING counts as connected.
    	return getNetworkType(context)< 2 ;
    }

    // Returns 0 for wifi, 1 for mobile, 2 when neither is connected or connecting.
    public static int getNetworkType(Context context) {
        // The system service name is decoded at call time.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString(8, 20, 9618));
        NetworkInfo.State wifiState = null;
        NetworkInfo.State mobileState = null;
        try {
            // 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. When the NetworkInfo is
            // null, the NullPointerException is swallowed and the state stays null, which matches
            // no State and so leads to 2.
            mobileState = connectivityManager.getNetworkInfo(0).getState();
        } catch (Exception e) {

        }
        try {
            wifiState = connectivityManager.getNetworkInfo(1).getState();
        } catch (Exception e1) {

        }
        // Wifi is tested first, so when both are up the result is 0.
        return wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING ? 0 :
                (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING ? 1 : 2);
    }

    /**
     * Thresholds are 1024, 1024² and 1024³. For 1,572,864 bytes the third branch divides by
     * 1,048,576 to get 1.5, formats it with the pattern and adds the suffix. Negative counts take
     * the first branch.
     */
    public static String formatBytes(long bytes) {
        String formatted;
        DecimalFormat decimalFormat = new DecimalFormat(decodeString(0, 4, 485));
        if (bytes < 1024) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decimalFormat.format((double) bytes));
            stringBuilder.append(decodeString(4, 5, 916));
            formatted = stringBuilder.toString();
        } else {
            if (bytes < 1048576) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(decimalFormat.format(((double) bytes) / 1024.0d));
                stringBuilder.append(decodeString(5, 6, 7292));
                formatted = stringBuilder.toString();
            } else {
                if (bytes < 1073741824) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(decimalFormat.format(((double) bytes) / 1048576.0d));
                    stringBuilder.append(decodeString(6, 7, 4347));
                    formatted = stringBuilder.toString();
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(decimalFormat.format(((double) bytes) / 1.073741824E9d));
                    stringBuilder.append(decodeString(7, 8, 8364));
                    formatted = stringBuilder.toString();
                }
            }
        }
        return formatted;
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
}}
