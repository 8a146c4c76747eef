package com.kwad.sdk.core.webview.kwai;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object a web view exposes to the SDK's H5 pages. A page calls callAdBridge with a
 * JsBridge2.JsCallData (the command's event name and its data); the command runs on the main
 * thread, and its answer goes back to the page's answer function with the event name and a JSON
 * object: result 1 and data on success, the error code and message otherwise.
 */
public class JsBridge {
    public static final String ANSWER_FUNCTION = "adBridgeAnswer";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsHandler> handlers = new ConcurrentHashMap<>();
    private volatile boolean destroyed;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    /** A later handler with the same event name replaces the earlier one. */
    public void registerHandler(JsHandler handler) {
        handlers.put(handler.getEventName(), handler);
    }

    /** Clears every handler; calls that arrive afterwards are dropped. */
    public void destroy() {
        destroyed = true;
        for (JsHandler handler : handlers.values()) {
            handler.clear();
        }
        handlers.clear();
    }

    @JavascriptInterface
    public void callAdBridge(String message) {
        final JsBridge2.JsCallData call = new JsBridge2.JsCallData();
        try {
            call.parseJson(new JSONObject(message));
        } catch (JSONException e) {
            Logger2.logThrowable(e);
            return;
        }
        runOnMain(() -> {
            if (destroyed) {
                return;
            }
            JsHandler handler = handlers.get(String.valueOf(call.action));
            if (handler == null) {
                answer(call.action, -1, "no such command", null);
                return;
            }
            handler.handle(call.data, new HandlerCallback() {
                @Override
                public void onSuccess(ErrorInfo result) {
                    answer(call.action, 1, null, result == null ? null : result.toJson());
                }

                @Override
                public void onError(int code, String message) {
                    answer(call.action, code, message, null);
                }
            });
        });
    }

    private void answer(String action, int result, String message, JSONObject data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", result).putOpt("message", message).putOpt("data", data);
        } catch (JSONException ignored) {
        }
        final String script = "javascript:" + ANSWER_FUNCTION + "(" + JSONObject.quote(action) + "," + answer + ")";
        runOnMain(() -> {
            if (!destroyed) {
                webView.loadUrl(script);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
