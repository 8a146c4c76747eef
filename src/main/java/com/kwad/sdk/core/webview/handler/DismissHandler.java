/*
 * Turns each call to handle() into an onDismiss() notification for an optional listener. The
 * listener can be given in the constructor or through setListener(). The params string and the
 * HandlerCallback are ignored. clear() drops the listener, and calls then do nothing until a new
 * one is set.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

public class DismissHandler implements JsHandler {
    private static short[] encodedChars = {4207, 4198, 4212, 4181, 4194, 4208, 4198, 4213, 4195};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // All nine entries of encodedChars, XOR-ed with 4103.
        return decode(0, 9, 4103);
    }

    /**
     * Starts with no listener, so calls are ignored until setListener() is used.
     */
    public DismissHandler() {
    }

    public DismissHandler(DismissListener dismissListener) {
        this.listener = dismissListener;
    }

    public void setListener(DismissListener dismissListener) {
        this.listener = dismissListener;
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        // Copied to a local so a concurrent clear() cannot null it between the check and the call.
        DismissListener dismissListener = this.listener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void clear() {
        this.listener = null;
    }

    public DismissListener listener;

    public interface DismissListener {
        void onDismiss();
    }
}
