/*
 * Wraps runtime permission checks and requests around a fixed table of permission strings, where a
 * request code is simply an index into that table. isPermissionGranted and requestPermission both
 * validate the code, check the permission with ContextCompat, and treat a failed check as not
 * granted. requestPermission reports an existing grant through the callback at once, asks the
 * system directly, or first shows a confirm dialog when a message is given and a rationale should
 * be shown. The outcome of a system request goes to the activity's onRequestPermissionsResult, not
 * to the callback.
 */
package app.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    private static final short[] strings = {};

    /**
     * Tag for every log call in this class and, through getTag, for the dialog's click handler.
     */
    public static String tag = decode(686, 687, 5991);

    public static String getTag() {
        return tag;
    }

    // Permissions that can be requested, indexed by request code
    public static final String[] permissions =  {decode(0, 31, 6941), decode(31, 62, 768), decode(62, 97, 3504), decode(97, 126, 7924), decode(126, 151, 4411), decode(151, 190, 213), decode(190, 231, 3134), decode(231, 271, 651), decode(271, 312, 4150)};

    // Is the required permission authorized?
    public static boolean isPermissionGranted(Activity activity, int requestCode) {
        // Starts as the null check, so a null activity can never yield true even if the check
        // reports granted.
        boolean isPermissionGranted = activity != null;
        // With nine table entries, valid codes are 0 to 8; anything else is logged and rejected.
        if (requestCode < 0 || requestCode >= permissions.length) {
            Log.w(tag, decode(631, 669, 8846) + requestCode);
            return false;
        }
        String permission = permissions[requestCode];
        // Verified permissions
        int result;
        try {
            result = ContextCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException e) {
            Log.e(tag, decode(669, 686, 3969) + e.getMessage());
            isPermissionGranted = false;
            result = PackageManager.PERMISSION_DENIED;
        }
        // True only when the check returned granted and the activity was non-null.
        return result == PackageManager.PERMISSION_GRANTED ? isPermissionGranted : false;
    }

    public static boolean hasPermission(String permission) {
        // Below Android M (API level 23) permissions are granted at install time
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(AppContext.getApplication(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    // Dynamic request to determine whether the application has permission to operate
    public static void requestPermission(final Activity activity, final int requestCode,
                                         PermissionCallback callback, String msg) {
        // Without an activity nothing is requested and the callback is not invoked.
        if (activity == null) {
            return;
        }
        Log.i(tag, decode(312, 342, 150) + requestCode);
        // Same index bounds as isPermissionGranted: 0 to 8.
        if (requestCode < 0 || requestCode >= permissions.length) {
            Log.w(tag, decode(585, 623, 1107) + requestCode);
            return;
        }

        String permission = permissions[requestCode];
        // Verified permissions
        int verifyCode = -1;
        try {
            verifyCode = ContextCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException e) {
            Log.e(tag, decode(568, 585, 4334) + e.getMessage());
            // A failed check returns without requesting and without calling the callback.
            return;
        }
        if (verifyCode != PackageManager.PERMISSION_GRANTED) {
            Log.i(tag, decode(342, 413, 593));
            // Without a message, the rationale check is skipped entirely.
            if (TextUtils.isEmpty(msg)) {
                // Not set prompt information, call the system interface directly
                ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
            } else {
                // It has been set to prompt the information and determine whether there have been to this permission request
                // When unauthorized
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    Log.i(tag, decode(413, 467, 2313));
                    showPermissionDialog(activity, requestCode, permission, msg);
                } else {
                    Log.d(tag, decode(467, 495, 1029));
                    // No rationale needed, call the request interface directly on android system to trigger the request
                    ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
                }
            }
        } else {
            Log.d(tag, decode(495, 568, 8472));
            // Reached only when the permission is already granted; callback must be non-null here
            // because it is dereferenced without a check.
            callback.onPermissionGranted(requestCode);
        }
    }

    public static void showMessageDialog(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        // The positive button runs listener; the negative button has no listener and only
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(decode(623, 625, 1187), listener)
                .setNegativeButton(decode(625, 631, 7126), null)
                .create()
                .show();
    }

    public static void showPermissionDialog(final Activity activity, final int requestCode,
                                            final String permission, String msg) {
        // The request is made only if the user taps the positive button; dismissing leaves the
        // permission unrequested and no callback runs.
        showMessageDialog(activity, msg, new DialogInterface.OnClickListener() {
            private static final short[] strings = {};

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request the permission once the user confirms
                ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
                Log.d(PermissionUtils.getTag(), decode(0, 39, -28983) + permission);
            }

            // Same XOR-and-cast scheme as the outer decode, over this listener's own table.
            private static String decode(int from, int till, int key) {
                StringBuilder builder = new StringBuilder();
                while (from < till) {
                    builder.append((char) (strings[from] ^ key));
                    from++;
                }
                return builder.toString();
            }
        });
    }

	/**
	 * XOR decoder behind every string constant in this class: the tag, permission table, log
	 * messages and button labels.
	 */
	private static String decode(int from, int till, int key) {
		StringBuilder builder = new StringBuilder();
		while (from < till) {
			builder.append((char) (strings[from] ^ key));
			from++;
		}
		return builder.toString();
	}
}
