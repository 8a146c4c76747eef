/*
 * Client-side proxy that sends three strings to a remote binder and reads back an identifier
 * string. It uses IBinder.FIRST_CALL_TRANSACTION as the code.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.kwad.sdk.core.log.Logger2;

public interface IIdentifierService extends IInterface {
	String getIdentifier(String pkg, String sign, String type);

	final class Proxy2 implements IIdentifierService {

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

		@Override
		public String getIdentifier(String pkg, String sign, String type) {
			Parcel p = Parcel.obtain();
			Parcel q = Parcel.obtain();
			try {
				// The token and the three strings are written in this fixed order, and the remote
				// side reads them back in the same order.
				p.writeInterfaceToken(decode(0, 25, 740));
				p.writeString(pkg);
				p.writeString(sign);
				p.writeString(type);
				binder.transact(IBinder.FIRST_CALL_TRANSACTION, p, q, 0);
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
