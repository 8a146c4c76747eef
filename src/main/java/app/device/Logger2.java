package app.device;

import android.util.Log;

/** The ad SDK's log. */
public class Logger2 {
    private static final String TAG = "AdSdk";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
