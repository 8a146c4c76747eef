/*
 * Answers every call with success, carrying a fresh ConfigResult whose value is read from
 * ConfigManager2 at that moment. No state is kept between calls, so clear() has nothing to do.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.webview.handler.kwai.ConfigResult;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class FetchConfigHandler implements JsHandler {
    private static short[] encodedChars = {7924, 7926, 7911, 7888, 7935, 7932, 7904, 7926, 7895, 7926, 7935, 7922, 7914, 7872, 7926, 7920, 7932, 7933, 7927, 7904};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // Entries 0 to 19 of encodedChars, each XOR-ed with 7827.
        return decode(0, 20, 7827);
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // A new result is built on each call, and params is ignored.
        ConfigResult configResult = new ConfigResult();
        // Whatever getConfigValue() returns, including null, is sent as is. This handler has no
        // error path.
        configResult.value = ConfigManager2.getConfigValue();
        handlerCall.onSuccess(configResult);
    }

    @Override
    public void clear() {
    }
}
