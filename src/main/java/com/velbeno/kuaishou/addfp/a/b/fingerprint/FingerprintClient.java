/*
 * Binds to an external service, builds a package name and a certificate hash for the calling app,
 * and reports one identifier or a failure to an IdCallback. connect checks that the target package
 * is installed, binds with BIND_AUTO_CREATE, fills the missing inputs, then blocks for up to ten
 * seconds on connectedLatch. The connection object reaches this instance through the static
 * setService and getConnectedLatch helpers to publish the bound service and release that wait.
 * dispatchResult then passes the name, hash and a key to the service.
 */
package com.velbeno.kuaishou.addfp.a.b.fingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.device.id.IdCallback;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class FingerprintClient {
    /**
     * decodeString reads fixed index ranges from this table, so changing its length or order
     * shifts every string it produces.
     */
    private static short[] encoded = {3323, 3297, 3325, 3312, 3417, 3413, 3415, 3348, 3410, 3423, 3395, 3406, 3419, 3402, 3348, 3413, 3402, 3423, 3412, 3411, 3422, 5065, 5061, 5063, 4996, 5058, 5071, 5075, 5086, 5067, 5082, 4996, 5061, 5082, 5071, 5060, 5059, 5070, 2926, 2914, 2912, 2851, 2917, 2920, 2932, 2937, 2924, 2941, 2851, 2914, 2941, 2920, 2915, 2916, 2921, 2851, 2884, 2921, 2920, 2915, 2937, 2916, 2923, 2932, 2910, 2920, 2943, 2939, 2916, 2926, 2920, 3741, 3743, 3720, 3733, 3731, 3730, 3794, 3743, 3731, 3729, 3794, 3732, 3737, 3717, 3720, 3741, 3724, 3794, 3731, 3724, 3737, 3730, 3733, 3736, 3794, 3763, 3756, 3769, 3762, 3747, 3765, 3768, 3747, 3759, 3769, 3758, 3754, 3765, 3775, 3769, 8757, 8750, 8743, 8791};
	public Context context;
	
	public String packageName = null;
	public String signatureHash = null;
	
	public IdCallback callback;
	public FingerprintService service = null;
	/**
	 * Starts at one, so one countDown releases connect's wait; nothing here resets it.
	 */
	public CountDownLatch connectedLatch = new CountDownLatch(1);
	public ServiceConnection connection = new FingerprintConnection(this);
	/**
	 * Records whether the target package is installed, not whether bindService succeeded; isBound
	 * reports this value.
	 */
	public boolean bound = false;
	
	public final void connect(Context context, IdCallback callback) {
		try {
			this.callback = callback;
			this.context = context;
			// If the package is missing, the callback gets onFailure at once and no bind is
			// attempted.
			bound = isServiceInstalled(context);
			if (bound == false) {
				dispatchResult(false);
				return;
			}
			
			// create bind intent
			ComponentName component = new ComponentName(decodeString(21, 38, 5034), decodeString(38, 71, 2829));
			Intent intent = new Intent();
			intent.setComponent(component);
			intent.setAction(decodeString(71, 111, 3836));

			// bind service
			boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (bindResult == false) {
				dispatchResult(false);
				return;
			}
			
			// A value already set on the public field is kept; only an empty one is filled.
			if (TextUtils.isEmpty(packageName)) {
				packageName = this.context.getPackageName();
			}
			
			if (TextUtils.isEmpty(signatureHash)) {
				Signature[] arrSignatures = null;
				try {
					// If this lookup fails, the error is printed and the hash stays empty, which
					// makes queryFingerprint return "" and the callback fail.
					PackageInfo info = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
					arrSignatures = info.signatures;
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				if (arrSignatures != null && arrSignatures.length > 0) {
					byte[] signaturesBytes = arrSignatures[0].toByteArray();
					MessageDigest digestMsg;
					try {
						digestMsg = MessageDigest.getInstance(decodeString(111, 115, 8806));
						if (digestMsg != null) {
							byte[] digestBytes = digestMsg.digest(signaturesBytes);
							StringBuilder hexString = new StringBuilder();
							for (byte digestByte : digestBytes) {
								// OR-ing with 0x100 always yields three hex digits, so
								// substring(1, 3) keeps exactly two; byte 0x0A becomes 0x10A, then
								// "10a", then "0a".
								hexString.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
							}
							signatureHash = hexString.toString();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			
			// The await result is ignored, so a timeout shows up only as service still being null.
			connectedLatch.await(1 * 10, TimeUnit.SECONDS);
			if (service == null) {
				dispatchResult(false);
				return;
			}
			// bindResult is always true at this point.
			dispatchResult(bindResult);
		} catch (Throwable e) {
			e.printStackTrace();
			dispatchResult(false);
		}
	}

	public final boolean isBound() {
		return bound;
	}

	/**
	 * Unbinds whenever a connection and context exist, whether or not connect actually bound.
	 */
	public final void unbind(Context context) {
		if (connection != null && context != null) {
			context.unbindService(connection);
		}
	}
	
	public static boolean isServiceInstalled(Context context) {
		try {
			PackageManager localPackageManager = context.getPackageManager();
			String str = decodeString(4, 21, 3386);
			
			PackageInfo localPackageInfo = localPackageManager.getPackageInfo(str, 0);
			return localPackageInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Every path through connect calls this once; exceptions thrown by the callback are printed
	 * and swallowed.
	 */
	private void dispatchResult(boolean success) {
		try {
			if (success) {
				String key = decodeString(0, 4, 3252);
				String id = queryFingerprint(key);
				if (!TextUtils.isEmpty(id)) {
					callback.onSuccess(id);
					return;
				}
			}
			callback.onFailure();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" rather than null when an input is empty, the remote call throws or it yields
	 * nothing, so callers need only the isEmpty check.
	 */
	private String queryFingerprint(String key) {
		String ret = "";
		try {
			if (TextUtils.isEmpty(signatureHash) || TextUtils.isEmpty(key) || TextUtils.isEmpty(packageName)) {
				return ret;
			}
			ret = service.computeFingerprint(packageName, signatureHash, key);
			if (TextUtils.isEmpty(ret)) {
				ret = "";
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Lets the connection publish the bound service; connect reads the field only after the latch
	 * wait.
	 */
	public static FingerprintService setService(FingerprintClient dispatch, FingerprintService svc) {
		dispatch.service = svc;
		return svc;
	}

	public static CountDownLatch getConnectedLatch(FingerprintClient dispatch) {
		return dispatch.connectedLatch;
	}
	
	// XOR-decodes a slice of the encoded table
	private static String decodeString(int from, int to, int subtrahend) {
		char[] id = new char[to - from];
		for (int i = 0; i < to - from; i++) {
			id[i] = (char) (encoded[from + i] ^ subtrahend);
		}
		return String.valueOf(id);
	}
}
