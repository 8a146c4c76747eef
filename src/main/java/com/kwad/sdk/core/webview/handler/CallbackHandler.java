/*
 * Handles each call to handle() by notifying an optional Callback2 and then running the
 * overridable onHandled() hook, in that order. The params string and the HandlerCallback are both
 * unused. clear() nulls the listener, so afterwards only the hook runs.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class CallbackHandler implements JsHandler {
    private static short[] encodedChars = {5393, 5395, 5406, 5406, 5424, 5383, 5382, 5382, 5405, 5404, 5435, 5407, 5378, 5376, 5399, 5377, 5377, 5403, 5405, 5404, 5413, 5402, 5399, 5404, 5428, 5403, 5404, 5403, 5377, 5402};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // Entries 0 to 29 of encodedChars, each XOR-ed with 5490.
        return decode(0, 30, 5490);
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // Read into a local once, so a clear() on another thread cannot null the reference between
        // the check and the call.
        Callback2 listener = this.listener;
        if (listener != null) {
            listener.onFinished();
        }
        onHandled();
    }

    @Override
    public void clear() {
        this.listener = null;
    }

    /**
     * Empty subclass hook. It runs on every call whether or not a listener is set.
     */
    public void onHandled() {
    }

    /**
     * Public, so it is set by direct assignment; null means only the hook runs.
     */
    public Callback2 listener;

    public interface Callback2 {
        void onFinished();
    }
}
