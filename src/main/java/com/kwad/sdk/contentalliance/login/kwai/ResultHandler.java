/*
 * Receives the login result event from the bridge, reads a code and a value from its JSON
 * parameters, and hands them to a ResultCallback. clear, called from JsBridge.release, drops that
 * callback, so results arriving afterwards are ignored. The bridge's HandlerCallback is not called
 * here, so the page receives no reply for this event.
 */
package com.kwad.sdk.contentalliance.login.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler implements JsHandler {
	private static short[] encodedStrings = {4724, 4727, 4735, 4721, 4726, 4683, 4717, 4731, 4731, 4733, 4715, 4715, 9650, 9637,
			9651, 9653, 9644, 9652, 4213, 4211, 4197, 4210, 4169, 4196};

	public ResultCallback callback;

	// Decodes an XOR-obfuscated string stored in encodedStrings
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(chars);
	}

	public ResultHandler(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	@NonNull
	public String getEventName() {
		// Fixed twelve-character event name, used by JsBridge as this handler's key in its map.
		return decode(0, 12, 4632);
	}

	@Override
	public void handle(String params, @NonNull HandlerCallback callback) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(params);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable parameters end silently, without reaching the callback.
			return;
		}
		// optInt and optLong return 0 when a key is missing or not numeric, so a message without
		// them reports code 0 and value 0.
		int code = jsonObject.optInt(decode(12, 18, 9664));
		long value = jsonObject.optLong(decode(18, 24, 4096));
		if (this.callback != null) {
			this.callback.onResult(code, value);
		}
	}

	@Override
	public void clear() {
		callback = null;
	}

	public interface ResultCallback {
		void onResult(int code, long value);
	}
}
