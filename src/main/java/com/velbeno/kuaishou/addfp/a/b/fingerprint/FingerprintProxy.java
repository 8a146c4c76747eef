/*
 * Client side of a binder interface: wraps an IBinder and turns computeFingerprint into one
 * synchronous transaction that sends three strings and reads back a status and a string result.
 */
package com.velbeno.kuaishou.addfp.a.b.fingerprint;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FingerprintProxy implements FingerprintService {
    private static short[] encoded = {5756, 5744, 5746, 5681, 5751, 5754, 5734, 5739, 5758, 5743, 5681, 5744, 5743, 5754, 5745, 5750, 5755, 5681, 5718, 5712, 5743, 5754, 5745, 5718, 5723};
	public IBinder remote;

	public FingerprintProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * The parcel order (interface token, packageName, signatureHash, type) must match the order
	 * the remote side reads; readException rethrows a remote failure before the reply string is
	 * read.
	 */
	@Override
	public final String computeFingerprint(String packageName, String signatureHash, String type) throws RemoteException {
		Parcel pData = Parcel.obtain();
		Parcel pReply = Parcel.obtain();
		String result;
		String iTextSeg0 = decodeString(0, 25, 5663);
		
		try {
			pData.writeInterfaceToken(iTextSeg0);
			pData.writeString(packageName);
			pData.writeString(signatureHash);
			pData.writeString(type);
			// Flag 0 makes the call synchronous, so pReply is filled when transact returns.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, pData, pReply, 0);
			pReply.readException();
			result = pReply.readString();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			pReply.recycle();
			pData.recycle();
		}
		return result;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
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
