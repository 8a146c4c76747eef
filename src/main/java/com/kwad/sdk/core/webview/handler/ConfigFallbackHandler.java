/*
 * Answers each call with the config result held by ConfigManager2, or with error code -1 and a
 * decoded message when there is none. It keeps no state of its own, so clear() does nothing and
 * the answer depends only on ConfigManager2 at call time.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class ConfigFallbackHandler implements JsHandler {
    /**
     * One shared table: entries 0 to 12 decode under key 6194 for the event name, and entries 13
     * to 26 decode under key 1450 for the error text.
     */
    private static short[] encodedChars = {6229, 6231, 6214, 6265, 6209, 6259, 6230, 6257, 6237, 6236, 6228, 6235, 6229, 1476, 1477, 1418, 1481, 1477, 1476, 1484, 1475, 1485, 1418, 1486, 1483, 1502, 1483};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        return decode(0, 13, 6194);
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        if (ConfigManager2.getConfigResult() != null) {
            handlerCall.onSuccess(ConfigManager2.getConfigResult());
        } else {
            // Reached only when getConfigResult() returns null; -1 is the only error code this
            // handler sends.
            handlerCall.onError(-1, decode(13, 27, 1450));
        }
    }

    @Override
    public void clear() {
    }
}
