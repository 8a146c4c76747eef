/*
 * Client-side proxy for TokenService: fetchToken sends one synchronous transaction that carries
 * only the interface token and reads back a status and a string.
 */
package com.velbeno.kuaishou.addfp.a.b.token;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TokenProxy implements TokenService {
    private static short[] encoded = {9118, 9106, 9104, 9171, 9102, 9116, 9104, 9102, 9096, 9107, 9114, 9171, 9116, 9107, 9113, 9103, 9106, 9108, 9113, 9171, 9113, 9112, 9099, 9108, 9118, 9112, 9108, 9113, 9102, 9112, 9103, 9099, 9108, 9118, 9112, 9171, 9140, 9145, 9112, 9099, 9108, 9118, 9112, 9140, 9113, 9134, 9112, 9103, 9099, 9108, 9118, 9112};
	public IBinder remote;

	public TokenProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final String fetchToken() throws RemoteException {
		Parcel pData = Parcel.obtain();
		Parcel pReply = Parcel.obtain();
		String result;
		// The remote side checks this interface token before handling the call, so it must match
		// the descriptor that side is registered under.
		String iTextSeg0 = decodeString(0, 52, 9213);
		
		try {
			pData.writeInterfaceToken(iTextSeg0);
			// Flag 0 waits for the reply, so pReply is populated when transact returns.
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, pData, pReply, 0);
			pReply.readException();
			result = pReply.readString();
		} finally {
			// Recycled in finally so the pooled parcels are returned even if the remote call
			// throws.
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
