/*
 * Client-side proxy that asks a remote binder for a serial string using transaction code 1.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.Logger2;

public interface ISerialService extends IInterface {

	String getSerial();

	class Proxy2 implements ISerialService {

		private static short[] encoded = { };
		private static String decode(int start, int end, int key) {
			char[] chars = new char[end - start];
			for(int i = 0; i < end - start; ++i) {
				chars[i] = (char)(encoded[start+i] ^ key);
			}
			return new String(chars);
		}

		
		public IBinder binder;

		public Proxy2(IBinder binder) {
		
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}

		public String getSerial() {
			// Sends only the interface token. readException rethrows a remote failure, which is
			// logged, and the method then returns null. The parcels are recycled in finally.
			Parcel p = Parcel.obtain();
			Parcel q = Parcel.obtain();
			try {
				p.writeInterfaceToken(decode(0, 52, 7572));
				binder.transact(1, p, q, 0);
				q.readException();
				return q.readString();
			} catch (Exception e) {
				Logger2.logThrowable(e);
			} finally {
				q.recycle();
				p.recycle();
			}
			return null;
		}
	}
}
