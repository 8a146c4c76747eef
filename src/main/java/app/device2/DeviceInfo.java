package app.device2;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * System properties for the risk collector, and its error log.
 */
public final class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    private DeviceInfo() {
    }

    /** The value of a system property, or "" when it is unset or cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            logError(e);
            return "";
        }
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
