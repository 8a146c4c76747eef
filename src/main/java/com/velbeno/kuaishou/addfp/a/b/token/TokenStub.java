/*
 * Turns an IBinder into a TokenService: null gives null, an in-process implementation registered
 * under the descriptor is returned as is, and a remote binder is wrapped in TokenProxy so calls go
 * through transact.
 */
package com.velbeno.kuaishou.addfp.a.b.token;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class TokenStub extends Binder implements TokenService {
    private static short[] encoded = {5443, 5455, 5453, 5390, 5459, 5441, 5453, 5459, 5461, 5454, 5447, 5390, 5441, 5454, 5444, 5458, 5455, 5449, 5444, 5390, 5444, 5445, 5462, 5449, 5443, 5445, 5449, 5444, 5459, 5445, 5458, 5462, 5449, 5443, 5445, 5390, 5481, 5476, 5445, 5462, 5449, 5443, 5445, 5481, 5444, 5491, 5445, 5458, 5462, 5449, 5443, 5445};
	public static TokenService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// A match exists only for a binder in this process attached under this descriptor;
		// otherwise the proxy path is taken.
		IInterface iin = obj.queryLocalInterface(decodeString(0, 52, 5408));
		if (iin != null && iin instanceof TokenService) {
			return (TokenService) iin;
		}
		return new TokenProxy(obj);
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
