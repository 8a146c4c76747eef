/*
 * Answers every call with the one PassthroughResult given at construction, or later assigned to
 * the public field, ignoring the params string. When that result is null the HandlerCallback is
 * never answered, neither with success nor with an error.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.kwai.PassthroughResult;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class ResultPassthroughHandler implements JsHandler {
    private static short[] encodedChars = {7190, 7188, 7173, 7226, 7170, 7216, 7189, 7220, 7177, 7173, 7171, 7184, 7221, 7184, 7173, 7184};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    /**
     * May be null; in that case handle() stays silent.
     */
    public ResultPassthroughHandler(PassthroughResult result) {
        this.result = result;
    }

    @NonNull
    @Override
    public String getEventName() {
        // Entries 0 to 15 of encodedChars, each XOR-ed with 7281.
        return decode(0, 16, 7281);
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // Read once into a local so the check and the reply use the same object.
        PassthroughResult currentResult = this.result;
        if (currentResult != null) {
            handlerCall.onSuccess(currentResult);
        }
    }

    /**
     * The result is kept, so the same object is still sent after clear().
     */
    @Override
    public void clear() {
    }

    public PassthroughResult result;
}
