/*
 * Turns each params string into a ReportInfo for an optional ResultListener. With no listener set,
 * the string is not parsed at all. With one set, a parse error is only printed, and the listener
 * still receives the object, which may be partly filled or empty. The HandlerCallback is unused,
 * and clear() just drops the listener.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.kwai.ReportInfo;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHandler implements JsHandler {
    private static short[] encodedChars = {5083, 5059, 5057, 5080, 5118, 5057, 5068, 5069, 5063};

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decode(int start, int end, int xorValue) { char[] chars = new char[end - start]; for (int i = 0; i < end - start; i++) { chars[i] = (char) (encodedChars[start + i] ^ xorValue); } return new String(chars); }

    @NonNull
    @Override
    public String getEventName() {
        // All nine entries of encodedChars, XOR-ed with 5032.
        return decode(0, 9, 5032);
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback handlerCall) {
        if (this.listener != null) {
            // Created before parsing so the finally block always has an object to hand over.
            ReportInfo flagInfo = new ReportInfo();
            try {
                flagInfo.parseJson(new JSONObject(params));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The listener is notified even when parsing fails.
                this.listener.onResult(flagInfo);
            }
        }
    }

    @Override
    public void clear() {
        this.listener = null;
    }

    /**
     * Null both before setListener() and after clear(); in that state handle() returns at once.
     */
    public ResultListener listener;

    public interface ResultListener {
        void onResult(ReportInfo flagInfo);
    }
}
