/*
 * Routes JSON messages from page script to handlers keyed by event name, and sends their replies
 * back into the page. handleLoginAction, exposed to script, parses a message into
 * ContentAllianceInfo. It picks a handler by primaryValue, falling back to defaultHandler, and
 * passes tertiaryValue to it as parameters. When secondaryValue is non-empty, the handler's
 * success or error is serialised to JSON and evaluated in the web view under that id; otherwise
 * the reply is discarded. release clears every registered handler and marks the bridge, so later
 * replies are only logged.
 */
package com.kwad.sdk.contentalliance.login.kwai;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.kwai.DefaultHandler;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.core.webview.kwai.ResultResponse;
import com.kwad.sdk.core.webview.kwai.ErrorResponse;
import com.kwad.sdk.utils.JsUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	private static short[] encodedStrings = {6723, 6747, 6729, 6764, 6722, 6747, 6730, 6778, 6753, 6764, 6767, 6765, 6967, 6965,
			6968, 6968, 6942, 6919, 7028, 6965, 6962, 6944, 6961, 6950, 7028, 6960, 6961, 6951, 6944, 6950, 6971, 6957,
			7028, 6974, 6951, 6941, 6970, 6944, 6961, 6950, 6962, 6965, 6967, 6961, 7032, 7028, 4418, 4416, 4429, 4429,
			4459, 4466, 4353, 4418, 4416, 4429, 4429, 4419, 4416, 4418, 4426, 4353, 4424, 4434, 4353, 4420, 4428, 4433,
			4437, 4440, 3650, 3648, 3661, 3661, 3691, 3698, 3585, 3650, 3648, 3661, 3661, 3651, 3648, 3650, 3658, 3611,
			3594, 3585, 1964, 1964, 2033, 2016, 2035, 2016, 2028, 2034, 1979, 1953, 5492, 5484, 5502, 5467, 5493, 5484,
			5501, 5453, 5462, 5467, 5464, 5466, 3910, 3911, 3921, 3926, 3920, 3917, 3931, 3842, 3912, 3921, 3947, 3916,
			3926, 3911, 3920, 3908, 3907, 3905, 3911, 1080, 1056, 1074, 1047, 1081, 1056, 1073, 1025, 1050, 1047, 1044,
			1046, 3975, 3973, 3978, 3978, 3979, 3984, 4036, 3990, 3969, 3971, 3981, 3991, 3984, 3969, 3990, 4036, 3980,
			3973, 3978, 3968, 3976, 3969, 3990, 4036, 3973, 3971, 3973, 3981, 3978, 4040, 4036, 3980, 3973, 3978, 3968,
			3976, 3969, 3990, 4062, 4036, 7148, 7141, 7146, 7136, 7144, 7137, 7158, 7076, 7141, 7146, 7136, 7076, 7148,
			7141, 7146, 7136, 7144, 7137, 7158, 7075, 7151, 7137, 7165, 7076, 7143, 7141, 7146, 7146, 7147, 7152, 7076,
			7142, 7137, 7076, 7146, 7153, 7144, 7144, -19149, -19142, -19147, -19137, -19145, -19138, -19177, -19148,
			-19140, -19150, -19147, -19174, -19144, -19153, -19150, -19148, -19147, -19077, -19098, -19098, -18287,
			-18295, -18277, -18242, -18288, -18295, -18280, -18264, -18253, -18242, -18243, -18241, -27748, -27764,
			-27753, -27750, -27751, -27749, -27722, -27745, -27760, -27750, -27758, -27749, -27764, -27682, -27753,
			-27763, -27682, -27760, -27765, -27758, -27758, -19885, -19887, -19876, -19876, -19855, -19884, -19854,
			-19902, -19879, -19884, -19881, -19883, -19952, -19846, -19869, -19841, -19842, -19851, -19896, -19885,
			-19883, -19904, -19900, -19879, -19873, -19874, -19958};

	public WebView webView;

	/**
	 * A concurrent map, because script calls arrive on the web view's background thread while
	 * handlers are registered from the dialog's thread.
	 */
	public final Map<String, JsHandler> handlers = new ConcurrentHashMap<>();
	/**
	 * Receives every event whose name has no registered handler.
	 */
	public JsHandler defaultHandler = new DefaultHandler();
	/**
	 * Once true, sendResult drops every reply; nothing resets it, so a released bridge stays
	 * inert.
	 */
	public boolean released;

	// Decodes an XOR-obfuscated string stored in encodedStrings
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(chars);
	}

	public JsBridge(WebView webView) {
		this.webView = webView;
	}

	private void sendResult(String callbackId, String result) {
		String tag = decode(0, 12, 6664);
		// Checked before the callback id, so after release even replies for valid ids are only
		// logged.
		if (released) {
			Logger2.debug(tag, decode(12, 46, 6996) + result);
			return;
		}
		// An empty id means the page asked for no reply, so the result is only logged.
		if (!TextUtils.isEmpty(callbackId)) {
			Logger2.debug(tag, decode(70, 88, 3617) + callbackId
					+ decode(88, 98, 1921) + result);
			if (webView == null) {
				return;
			}
			// Hands the callback id and JSON result to JsUtils, which runs them as script in the
			// page.
			JsUtils.evaluate(webView, callbackId, result);
		} else {
			Logger2.debug(tag, decode(46, 70, 4385));
		}
	}

	public void release() {
		Logger2.info(decode(98, 110, 5439), decode(110, 129, 3874));
		// Entries stay in the map; each handler is told to clear its own state, e.g. ResultHandler
		// forgets its callback.
		for (Map.Entry<String, JsHandler> entry : handlers.entrySet()) {
			JsHandler handler = entry.getValue();
			if (handler != null) {
				handler.clear();
			}
		}
		released = true;
	}

	public void registerHandler(JsHandler handler) {
		String tag = decode(129, 141, 1139);
		// A handler with no event name cannot be looked up, so it is rejected with an error log.
		if (handler == null || TextUtils.isEmpty(handler.getEventName())) {
			Logger2.error(tag, decode(181, 219, 7044));
			return;
		}
		// A duplicate name only logs an error; the put below still replaces the earlier handler,
		// so the last registration wins.
		if (handlers.containsKey(handler.getEventName())) {
			Logger2.error(tag, decode(141, 181, 4068) + handler.getEventName());
		}

		handlers.put(handler.getEventName(), handler);
	}

	/**
	 * Called by script with one JSON string; it runs on the web view's JavaScript thread, not the
	 * UI thread.
	 */
	@JavascriptInterface
	public void handleLoginAction(final String json) {
		String content = decode(219, 239, -19109) + json;
		String tag = decode(239, 251, -18214);
		Logger2.debug(tag, content);

		try {
			final ContentAllianceInfo info = new ContentAllianceInfo();
			info.parseJson(new JSONObject(json));
			// primaryValue is the event name, matched against getEventName of the registered
			// handlers.
			JsHandler handler = handlers.get(info.primaryValue);
			if (handler == null) {
				handler = defaultHandler;
			}
			if (handler != null) {
				// A non-empty secondaryValue is the page's callback id, and both outcomes are sent
				// back under it; without one, a callback that ignores both outcomes is used.
				HandlerCallback callback = (!TextUtils.isEmpty(info.secondaryValue)) ? new HandlerCallback() {
					@Override
					public void onSuccess(ErrorInfo result) {
						ResultResponse successResponse = new ResultResponse(result);
						String response = successResponse.toJson().toString();
						sendResult(info.secondaryValue, response);
					}

					@Override
					public void onError(int code, String msg) {
						ErrorResponse errorResponse = new ErrorResponse(code, msg);
						String response = errorResponse.toJson().toString();
						sendResult(info.secondaryValue, response);
					}
				} : new HandlerCallback() {
					@Override
					public void onSuccess(ErrorInfo result) {
					}

					@Override
					public void onError(int code, String msg) {
					}
				};
				// tertiaryValue carries the event parameters, e.g. the JSON string that
				// ResultHandler parses.
				handler.handle(info.tertiaryValue, callback);
			} else {
				Logger2.error(tag, decode(251, 272, -27650));
			}
		} catch (final JSONException e) {
			// Malformed JSON ends the call after logging; no reply reaches the page, because the
			// callback id was never read.
			Logger2.logThrowable(e);
			Logger2.error(tag, decode(272, 299, -19920) + e);
		}
	}
}
