/*
 * Closes the app's tasks through ActivityManager when finishAllTasks is given null, then shows a
 * long toast. Any non-null argument does nothing and returns false. The service name, the toast
 * text and the error message all come from the encoded table through decode.
 */
package app.util2;

import android.app.ActivityManager;
import android.widget.Toast;

import cn.jaldera.vod.App;

import kotlin.TypeCastException;

public final class AppExitUtils {
    /**
     * Read in three slices: [0, 8) for the service name, [8, 27) for the toast text and [27, 91)
     * for the error message.
     */
    private static short[] encoded = { 3260, 3262, 3241, 3252, 3243, 3252, 3241, 3236, -21714, 29098, -19148, 28218, 21727, 17103, -24356, 8335, 8329, 8343, -8235, 8344, 8329, 8329, 32043, -24269, 29297, -20263, 28963, 142, 149, 140, 140, 192, 131, 129, 142, 142, 143, 148, 192, 130, 133, 192, 131, 129, 147, 148, 192, 148, 143, 192, 142, 143, 142, 205, 142, 149, 140, 140, 192, 148, 153, 144, 133, 192, 129, 142, 132, 146, 143, 137, 132, 206, 129, 144, 144, 206, 161, 131, 148, 137, 150, 137, 148, 153, 173, 129, 142, 129, 135, 133, 146 };

    public static final AppExitUtils INSTANCE;

    // A null argument finishes every app task, shows a toast and returns true
    public static final boolean finishAllTasks(Object force) {
        if (force == null) {
            // getAppTasks lists only this app's own tasks, so no other app is affected.
            Object object = App.getInstance().getSystemService(decode(0, 8, 3293));
            if (object == null) {
                // A null service throws kotlin's TypeCastException with a decoded message, so
                // execution never reaches the cast.
                throw new TypeCastException(decode(27, 91, 224));
            }
            for (ActivityManager.AppTask task : ((ActivityManager) object).getAppTasks()) {
                // finishAndRemoveTask finishes the task's activities and also removes the task
                // from the recent-tasks list.
                task.finishAndRemoveTask();
            }
            Toast.makeText(App.getInstance(), decode(8, 27, 8409), Toast.LENGTH_LONG)
                    .show();
            return true;
        }
        return false;
    }

    // XOR-decodes the slice [offset, size) of the encoded table with key per_char_k
    private static String decode(int offset, int size, int per_char_k) {
        char[] arr_c = new char[size - offset];
        for(int x = 0; x < (size - offset); x++) {
            arr_c[x] = (char) (encoded[offset + x] ^ per_char_k);
        }
        return new String(arr_c);
    }

    static {
        AppExitUtils appExitUtils = new AppExitUtils();
        INSTANCE = appExitUtils;
    }

}
