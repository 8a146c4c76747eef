/*
 * Turns a raw IBinder into a FingerprintService: null stays null, an in-process object registered
 * under the descriptor is returned directly, and any other binder is wrapped in a
 * FingerprintProxy.
 */
package com.velbeno.kuaishou.addfp.a.b.fingerprint;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class FingerprintStub extends Binder implements FingerprintService {
    private static short[] encoded = {6419, 6431, 6429, 6494, 6424, 6421, 6409, 6404, 6417, 6400, 6494, 6431, 6400, 6421, 6430, 6425, 6420, 6494, 6457, 6463, 6400, 6421, 6430, 6457, 6452};
	public static FingerprintService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// queryLocalInterface is non-null only when the binder lives in this process and was
		// attached under this descriptor.
		IInterface iin = obj.queryLocalInterface(decodeString(0, 25, 6512));
		if (iin != null && iin instanceof FingerprintService) {
			return (FingerprintService) iin;
		}
		return new FingerprintProxy(obj);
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
