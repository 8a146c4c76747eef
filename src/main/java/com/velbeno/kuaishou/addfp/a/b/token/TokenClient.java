/*
 * Binds to a fixed service by explicit package and class, waits up to ten seconds for the
 * connection to publish a TokenService through setService and release connectedLatch, then asks it
 * for a token. Each connect attempt ends in one onSuccess with a non-empty token or one onFailure.
 * isBound is true once a service has been received.
 */
package com.velbeno.kuaishou.addfp.a.b.token;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.device.id.IdCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TokenClient {
    private static short[] encoded = {8570, 8566, 8564, 8503, 8554, 8568, 8564, 8554, 8556, 8567, 8574, 8503, 8568, 8567, 8573, 8555, 8566, 8560, 8573, 8503, 8573, 8572, 8559, 8560, 8570, 8572, 8560, 8573, 8554, 8572, 8555, 8559, 8560, 8570, 8572, 9845, 9849, 9851, 9784, 9829, 9847, 9851, 9829, 9827, 9848, 9841, 9784, 9847, 9848, 9842, 9828, 9849, 9855, 9842, 9784, 9842, 9843, 9824, 9855, 9845, 9843, 9855, 9842, 9829, 9843, 9828, 9824, 9855, 9845, 9843, 9784, 9810, 9843, 9824, 9855, 9845, 9843, 9823, 9842, 9797, 9843, 9828, 9824, 9855, 9845, 9843};
	public Context context;

	public IdCallback callback;
	public TokenService service = null;
	public String token = null;
	public CountDownLatch connectedLatch = new CountDownLatch(1);
	public ServiceConnection connection = new TokenConnection(this);
	
	public final void connect(Context context, IdCallback callback) {
		try {
			this.callback = callback;
			this.context = context;
			// create bind intent
			Intent intent = new Intent();
			// bindService returns false when this component cannot be resolved, which leads
			// straight to onFailure.
			intent.setClassName(decodeString(0, 35, 8473), decodeString(35, 86, 9750));

			// bind service
			boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (bindResult == false) {
				dispatchResult(false);
			} else {
				// The await result is ignored; a timeout is detected only by service still being
				// null.
				connectedLatch.await(1 * 10, TimeUnit.SECONDS);
				if (service == null) {
					dispatchResult(false);
					return;
				}
				dispatchResult(bindResult);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			dispatchResult(false);
		}
	}

	public final boolean isBound() {
		// Reflects a received service, unlike the install check used by the fingerprint client.
		return service != null;
	}

	public final void unbind(Context context) {
		if (connection != null && context != null) {
			context.unbindService(connection);
		}
	}
	
	private void dispatchResult(boolean success) {
		try {
			if (success) {
				String token = queryToken();
				if (!TextUtils.isEmpty(token)) {
					callback.onSuccess(token);
					return;
				}
			}
			callback.onFailure();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only RemoteException is caught here; a null result makes dispatchResult report onFailure.
	 */
	private String queryToken() {
		String ret = null;
		try {
			if (service != null) {
				return service.fetchToken();
			}
		} catch (RemoteException e) {
		}
		return ret;
	}

	public static TokenService setService(TokenClient dispatch, TokenService svc) {
		dispatch.service = svc;
		return svc;
	}

	public static CountDownLatch getConnectedLatch(TokenClient dispatch) {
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
