/*
 * Minimal handler: each call to handle() only runs the empty onHandled() hook, which subclasses
 * override. It holds no state, so clear() has nothing to release.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class BaseHandler implements JsHandler {
    private static short[] encodedChars = {6482, 6493, 6494, 6466, 6484, 6503, 6488, 6485, 6484, 6494};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // XORs all ten entries of encodedChars with 6449 on each call.
        return decode(0, 10, 6449);
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // Every message triggers the hook whatever params holds; handlerCall is never answered.
        onHandled();
    }

    @Override
    public void clear() {
    }

    /**
     * Override point; it does nothing here.
     */
    public void onHandled() {
    }
}
