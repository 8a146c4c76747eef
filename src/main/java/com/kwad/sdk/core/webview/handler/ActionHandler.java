/*
 * Handles each call to handle() by notifying an optional Listener and then running the overridable
 * onHandled() hook. The params string is ignored and the HandlerCallback is never answered. After
 * clear() drops the listener, later calls reach only the hook.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class ActionHandler implements JsHandler {
    private static short[] encodedChars = {8705, 8707, 8718, 8718, 8736, 8727, 8726, 8726, 8717, 8716, 8747, 8719, 8722, 8720, 8711, 8721, 8721, 8715, 8717, 8716, 8757, 8714, 8711, 8716, 8754, 8718, 8707, 8731};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // Rebuilt on every call by XOR-ing entries 0 to 27 of encodedChars with 8802.
        return decode(0, 28, 8802);
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // Reading the field once into a local means the null check and the call use the same
        // reference, even if clear() runs in between.
        Listener listener = this.listener;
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
     * Empty hook for subclasses. It runs after the listener on every call, including when no
     * listener is set.
     */
    public void onHandled() {
    }

    public Listener listener;

    public interface Listener {
        void onFinished();
    }
}
