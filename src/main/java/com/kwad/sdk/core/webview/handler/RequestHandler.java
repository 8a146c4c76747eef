/*
 * Command handler with its own event name. Its handleCommand() narrows the parameter type to
 * RequestParams and otherwise defers wholly to BaseCommandHandler.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.kwai.RequestParams;

public class RequestHandler extends BaseCommandHandler {
    private static short[] encodedChars = {7437, 7450, 7448, 7446, 7436, 7435, 7450, 7437, 7474, 7434, 7435, 7450, 7468, 7435, 7454, 7435, 7450, 7475, 7446, 7436, 7435, 7450, 7441, 7450, 7437};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // Entries 0 to 24 of encodedChars, each XOR-ed with 7551.
        return decode(0, 25, 7551);
    }

    public void handleCommand(RequestParams params) {
        // Adds no work of its own; every outcome, including for null params, is the parent's.
        super.handleCommand(params);
    }
}
