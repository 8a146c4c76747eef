/*
 * Wraps the command path of BaseCommandHandler with debug logging and an on/off switch.
 * handleCommand() logs the current flag, and the params as JSON when they are present, then passes
 * the params to the parent only while enabled is true. setEnabled() changes the switch, which
 * starts on.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.handler.kwai.LoggedParams;

public class LoggingHandler extends BaseCommandHandler {
    /**
     * Four strings share this table, each with its own key: entries 0 to 28 form the event name,
     * 29 to 44 the prefix for the flag line, 45 to 65 the log tag, and 66 to 79 the prefix for the
     * params line.
     */
    private static short[] encodedChars = {4874, 4893, 4895, 4881, 4875, 4876, 4893, 4874, 4910, 4881, 4892, 4893, 4887, 4904, 4874, 4887, 4895, 4874, 4893, 4875, 4875, 4916, 4881, 4875, 4876, 4893, 4886, 4893, 4874, 8738, 8756, 8741, 8725, 8752, 8741, 8752, 8817, 8756, 8767, 8752, 8755, 8765, 8756, 8811, 8817, 1448, 1439, 1437, 1427, 1417, 1422, 1439, 1416, 1452, 1427, 1438, 1439, 1429, 1450, 1416, 1429, 1437, 1416, 1439, 1417, 1417, 7067, 7053, 7068, 7084, 7049, 7068, 7049, 7112, 7052, 7049, 7068, 7049, 7122, 7112};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        return decode(0, 29, 4984);
    }

    // Logs the command and forwards it only while enabled.
    public void handleCommand(LoggedParams params) {
        String message = decode(29, 45, 8785) + this.enabled;
        String tag = decode(45, 66, 1530);
        Logger2.debug(tag, message);
        // Null params skip only the JSON line. When enabled, they are still passed to the parent.
        if (params != null) {
            Logger2.debug(tag, decode(66, 80, 7144) + params.toJson());
        }
        if (this.enabled) {
            super.handleCommand(params);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Defaults to true, so commands reach the parent until setEnabled(false) is called.
     */
    public boolean enabled = true;
}
