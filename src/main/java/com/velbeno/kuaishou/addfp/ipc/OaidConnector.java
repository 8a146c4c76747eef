/*
 * Binds to an external identifier service, waits up to ten seconds for a connection, asks it for
 * one identifier through IdService and reports the outcome to an IdCallback. bind stores the
 * callback and context, starts a helper service when a package check passes, then binds with the
 * listener created for this connector. The latch and service fields are what bind inspects after
 * waiting; getConnectedLatch exposes the latch to other classes. bind blocks its calling thread
 * for up to the timeout, and unbind releases the binding.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.core.device.IdCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class OaidConnector {
    /**
     * Set by bind; deliverId reports through it, so it must be assigned before any report.
     */
    public IdCallback callback;
    public Context context;
    /**
     * Stays null until assigned outside bind; bind treats null after the wait as a failed bind.
     */
    public IdService service = null;
    /**
     * Count of 1: a single countDown releases the wait. The latch is never replaced, so a second
     * bind on the same instance does not wait.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);
    /**
     * Created with this connector; the same object is passed to bindService and unbindService.
     */
    public ServiceConnection connection = new ServiceConnectionListener(this);
    /**
     * Decoded in segments: [0,12) and [206,218) are package names checked by the two install
     * tests, [12,37) is an extra key and [37,49) the target package. [49,82) and [140,173) are
     * class names, [82,114) and [173,206) actions, and [114,140) a boolean extra key.
     */
    private static short[] encodedStrings = {5400, 5396, 5398, 5461, 5398, 5407, 5394, 5407, 5461, 5398, 5384, 5402, 7835, 7831, 7829, 7894, 7834, 7821, 7830, 7894, 7829, 7819, 7833, 7894, 7816, 7833, 7818, 7833, 7829, 7894, 7816, 7827, 7839, 7830, 7833, 7829, 7837, 5551, 5539, 5537, 5602, 5537, 5544, 5541, 5544, 5602, 5537, 5567, 5549, 9578, 9574, 9572, 9511, 9572, 9581, 9568, 9581, 9511, 9572, 9594, 9576, 9511, 9594, 9580, 9595, 9599, 9568, 9578, 9580, 9511, 9540, 9594, 9576, 9538, 9573, 9562, 9580, 9595, 9599, 9568, 9578, 9580, 7680, 7692, 7694, 7757, 7681, 7702, 7693, 7757, 7694, 7696, 7682, 7757, 7682, 7680, 7703, 7690, 7692, 7693, 7757, 7696, 7703, 7682, 7697, 7703, 7757, 7696, 7686, 7697, 7701, 7690, 7680, 7686, 6736, 6748, 6750, 6685, 6737, 6726, 6749, 6685, 6750, 6720, 6738, 6685, 6723, 6738, 6721, 6738, 6750, 6685, 6721, 6726, 6749, 6746, 6749, 6720, 6742, 6727, 1074, 1086, 1084, 1151, 1084, 1077, 1080, 1077, 1151, 1084, 1058, 1072, 1151, 1058, 1076, 1059, 1063, 1080, 1074, 1076, 1151, 1052, 1058, 1072, 1048, 1077, 1026, 1076, 1059, 1063, 1080, 1074, 1076, 6743, 6747, 6745, 6682, 6742, 6721, 6746, 6682, 6745, 6727, 6741, 6682, 6741, 6743, 6720, 6749, 6747, 6746, 6682, 6742, 6749, 6746, 6736, 6720, 6747, 6682, 6727, 6737, 6726, 6722, 6749, 6743, 6737, 384, 396, 398, 461, 398, 391, 394, 391, 461, 398, 400, 386};

    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public static CountDownLatch getConnectedLatch(OaidConnector connector) {
        return connector.connectedLatch;
    }

    /**
     * Makes one callback call: onIdObtained when bound and the identifier is non-empty, otherwise
     * onIdUnavailable. If getDeviceId or the callback throws, the error is only printed and no
     * further report follows.
     */
    private void deliverId(boolean bound) {
        try {
            if (bound) {
                String deviceId = this.service.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    this.callback.onIdObtained(deviceId);
                    return;
                }
            }
            this.callback.onIdUnavailable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the package in segment [206,218); a failure to get the PackageManager, or any lookup
     * error, yields false.
     */
    public final boolean isServiceInstalled() {
        boolean installed = false;
        PackageManager packageManager;
        try {
            packageManager = this.context.getPackageManager();
        } catch (Throwable ignored) {
            return installed;
        }
        String packageName = decodeString(206, 218, 483);
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException rather than
            // return null, so the catch below is the usual not-installed path.
            if (packageManager.getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (Throwable ignored) {
        }
        return installed;
    }

    public final void bind(Context context, IdCallback idCallback) {
        try {
            this.callback = idCallback;
            this.context = context;
            // Checks segment [0,12), a different name from the one isServiceInstalled checks.
            boolean isServiceAppInstalled = isServiceAppInstalled(context);
            // The extra key that carries this app's package name in both intents; decodeString3 is
            // the target package of both explicit intents.
            String decodeString2 = decodeString(12, 37, 7928);
            String decodeString3 = decodeString(37, 49, 5580);
            if (isServiceAppInstalled) {
                String packageName = context.getPackageName();
                // A failure to start the service is logged; binding is still attempted
                try {
                    Intent intent = new Intent();
                    intent.setClassName(decodeString3, decodeString(49, 82, 9481));
                    intent.setAction(decodeString(82, 114, 7779));
                    intent.putExtra(decodeString2, packageName);
                    intent.putExtra(decodeString(114, 140, 6707), true);
                    context.startService(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            Intent intent2 = new Intent();
            // A different class and action from the service started above.
            intent2.setClassName(decodeString3, decodeString(140, 173, 1105));
            intent2.setAction(decodeString(173, 206, 6708));
            intent2.putExtra(decodeString2, context.getPackageName());
            // A false return skips the wait and reports unavailable.
            boolean bindService = context.bindService(intent2, this.connection, Context.BIND_AUTO_CREATE);
            if (bindService) {
                // A timeout is not checked here; a connection that arrives after ten seconds
                // leaves service null, so the null check below turns the result into unavailable.
                this.connectedLatch.await(10, TimeUnit.SECONDS);
                if (this.service == null) {
                    bindService = false;
                }
            }
            deliverId(bindService);
        } catch (Throwable e) {
            e.printStackTrace();
            // Covers failures such as an interrupted wait or a null context reaching
            // isServiceAppInstalled, and reports unavailable. deliverId catches its own errors, so
            // it cannot report twice.
            deliverId(false);
        }
    }

    /**
     * Does nothing when context is null; errors such as unbinding a connection that was never
     * bound are printed.
     */
    public final void unbind(Context context) {
        try {
            if (this.connection != null && context != null) {
                context.unbindService(this.connection);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches only NameNotFoundException; a null context throws NullPointerException, which bind's
     * outer catch turns into unavailable.
     */
    public static boolean isServiceAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(decodeString(0, 12, 5499), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
