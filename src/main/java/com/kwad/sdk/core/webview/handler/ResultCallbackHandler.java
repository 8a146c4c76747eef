/*
 * Parses each params string into a new RequestParams and passes it to an optional ResultCallback.
 * The listener is called only after a successful parse; on a JSONException the error is printed
 * and the call is dropped. With no listener set, nothing is parsed, and the HandlerCallback is
 * never used.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.kwai.RequestParams;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCallbackHandler implements JsHandler {
    private static short[] encodedChars = {6153, 6156, 6168, 6173, 6152, 6169, 6186, 6165, 6168, 6169, 6163, 6193, 6153, 6152, 6169, 6191, 6152, 6173, 6152, 6169};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // Entries 0 to 19 of encodedChars, each XOR-ed with 6268.
        return decode(0, 20, 6268);
    }

    public void setListener(ResultCallback resultCallback) {
        this.listener = resultCallback;
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        if (this.listener != null) {
            RequestParams flagInfo = new RequestParams();
            try {
                flagInfo.parseJson(new JSONObject(params));
                // Kept inside the try, so a malformed string never reaches the listener.
                this.listener.onResult(flagInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clear() {
        this.listener = null;
    }

    /**
     * Set directly or through setListener(); clear() resets it to null.
     */
    public ResultCallback listener;

    public interface ResultCallback {
        void onResult(RequestParams flagInfo);
    }
}
