/*
 * Relays each call to handle() as a bare onEvent() notification for an optional listener. It
 * discards the params string and never answers the HandlerCallback. setListener() installs the
 * listener and clear() removes it.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class TaskCompleteHandler implements JsHandler {
    private static short[] encodedChars = {3269, 3274, 3279, 3269, 3277, 3297, 3279, 3264, 3282};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // All nine entries of encodedChars, XOR-ed with 3238.
        return decode(0, 9, 3238);
    }

    public void setListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // Copied to a local so a concurrent clear() cannot null it between the check and the call.
        EventListener eventListener = this.listener;
        if (eventListener != null) {
            eventListener.onEvent();
        }
    }

    @Override
    public void clear() {
        this.listener = null;
    }

    /**
     * Null until setListener() is called and again after clear(); while null, calls do nothing.
     */
    public EventListener listener;

    public interface EventListener {
        void onEvent();
    }
}
