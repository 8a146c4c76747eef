package app.device2;

import android.content.Context;
import android.os.Build;

/**
 * The app and system a request comes from, as the client header carries it.
 */
public final class AppInfo2 {
    private AppInfo2() {
    }

    public static String getAppInfo(Context context) {
        return DeviceUtils.getPackageName(context) + "," + DeviceUtils.getVersionName(context) + "," + Build.VERSION.SDK_INT;
    }
}
