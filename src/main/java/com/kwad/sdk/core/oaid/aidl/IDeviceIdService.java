/*
 * Client-side proxy for a remote binder that offers a status query and a device id query. Both
 * send transaction code 1, each with its own decoded interface token.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.Logger2;

public interface IDeviceIdService extends IInterface {
	
	final class Proxy2 implements IDeviceIdService {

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

		/**
		 * Reads an int reply and returns true only when it is 0. A failed transaction is logged
		 * and gives false, the same answer as a non-zero status.
		 */
		public boolean isStatusZero() {
			Parcel p = Parcel.obtain();
			Parcel q = Parcel.obtain();
			try {
				p.writeInterfaceToken(decode(53, 106, 4020));
				binder.transact(1, p, q, 0);
				q.readException();
				return q.readInt() == 0;
			} catch (Exception e) {
				Logger2.logThrowable(e);
			} finally {
				p.recycle();
				q.recycle();
			}
			return false;
		}

		
		/**
		 * Returns the string reply, or null after logging any exception. The parcels are recycled
		 * in finally.
		 */
		public String getDeviceId() {
			Parcel p = Parcel.obtain();
			Parcel q = Parcel.obtain();
			try {
				p.writeInterfaceToken(decode(0, 53, 9096));
				binder.transact(1, p, q, 0);
				q.readException();
				return q.readString();
			} catch (Exception e) {
				Logger2.logThrowable(e);
			} finally {
				p.recycle();
				q.recycle();
			}
			return null;
		}
	}
}
