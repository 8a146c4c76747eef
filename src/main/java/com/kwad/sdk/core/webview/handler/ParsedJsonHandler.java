/*
 * Parses each params string as JSON into a new JsActionResultParams. It hands the result first to
 * an optional ParsedListener, then to the overridable onParsed() hook. A JSONException stops both
 * deliveries, so neither receiver sees a partly parsed object. The HandlerCallback is never used,
 * and clear() drops the listener but leaves the hook active.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.kwai.JsActionResultParams;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsedJsonHandler implements JsHandler {
    private static short[] encodedChars = {1473, 1486, 1483, 1473, 1481, 1505, 1475, 1486, 1486};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // All nine entries of encodedChars, XOR-ed with 1442.
        return decode(0, 9, 1442);
    }

    public void setListener(ParsedListener parsedListener) {
        this.listener = parsedListener;
    }

    /**
     * Empty hook for subclasses. It is called after the listener for each parsed message, whether
     * or not a listener is set.
     */
    public void onParsed(JsActionResultParams jsActionResultParams) {
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // A fresh object per call, so values parsed on an earlier call never carry over.
        JsActionResultParams jsActionResultParams = new JsActionResultParams();
        try {
            // If params is not valid JSON, or parseJson throws, neither the listener nor onParsed()
            // runs; the exception is only printed.
            jsActionResultParams.parseJson(new JSONObject(params));
            if (this.listener != null) {
                this.listener.onParsed(jsActionResultParams);
            }
            onParsed(jsActionResultParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        this.listener = null;
    }

    /**
     * Public as well as settable through setListener(); while it is null, only onParsed() receives
     * results.
     */
    public ParsedListener listener;

    public interface ParsedListener {
        void onParsed(JsActionResultParams jsActionResultParams);
    }
}
