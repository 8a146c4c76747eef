/*
 * When called from a web page, reads an integer action type from JSON params, then on the main
 * thread opens the deeplink URL of the page's current ad template through EcUtils and notifies an
 * optional listener. The JS caller is told success at once, before the posted work runs. clear()
 * removes pending posts and the listener, so a call made just before clear may never open its
 * deeplink.
 */
package com.kwad.sdk.contentalliance.detail.ecommerce.kwai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.jshandler.JsEvents;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.ec.utils.EcUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkJsHandler implements JsHandler {

    @NonNull
    public final String handlerName;
    public final String pageTag;
    public final int sourceType;
    public final Context appContext;
    public final JsPageContext presenter;
    public final Handler mainHandler;
    @Nullable
    public JsEvents.Listener callback;

    public DeeplinkJsHandler(@NonNull JsPageContext presenter, String handlerName,
                             String pageTag, int sourceType, @Nullable JsEvents.Listener callback) {
        // Null names become empty strings, so handlerName can be passed on to handleDeeplink
        // without a null check.
        this.handlerName = handlerName == null ? "" : handlerName;
        this.pageTag = pageTag == null ? "" : pageTag;
        this.sourceType = sourceType;
        // Uses the application context, which outlives the web view whose context it is read from.
        this.appContext = presenter.webView.getContext().getApplicationContext();
        // Posting to the main looper means the deeplink and the listener always run on the UI
        // thread, whatever thread handle is called on.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    @NonNull
    public String getEventName() {
        return decode(0, 7, 7666);
    }

    @Override
    public void handle(final String params, @NonNull HandlerCallback callback) {
        // Stays 0 when params are not valid JSON or lack the key, since optInt also returns 0 for
        // a missing key.
        int actionType = 0;
        try {
            JSONObject json = new JSONObject(params);
            String actionTypeKey = decode(7, 23, 4528);
            actionType = json.optInt(actionTypeKey);
        } catch (JSONException e) {
            Logger2.logThrowable(e);
        }
        final int actionTypeFinal = actionType;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdTemplate adTemplate = presenter.getAdTemplate();
                // The template is read when the posted task runs, not when the call arrived, and
                // its adConversionInfo must be non-null here.
                final String deeplinkUrl = AdInfoHelper2.getAdInfo(adTemplate).adConversionInfo.deeplinkUrl;
                EcUtils.handleDeeplink(appContext, presenter.getAdTemplate(), deeplinkUrl, actionTypeFinal,
                        "", sourceType, handlerName);
                // the field, not the parameter of handle
                if (DeeplinkJsHandler.this.callback != null) {
                    DeeplinkJsHandler.this.callback.onJsEvent(null);
                }
            }
        });
        // Success is reported without waiting for the deeplink, so the page learns nothing about
        // whether it opened.
        callback.onSuccess(null);
    }

    @Override
    public void clear() {
        mainHandler.removeCallbacksAndMessages(null);
        // Nulling the listener means a task that still runs afterwards skips the notification.
        callback = null;
    }

    private static short[] obfuscatedChars = {7569, 7581, 7580, 7556, 7575, 7552, 7558, 4544, 4572, 4561, 4548, 4566, 4575, 4546, 4573, 4580, 4553, 4544, 4565, 4595, 4575, 4564, 4565};

    /**
     * XORs each table entry from start inclusive to end exclusive with value and casts it to a
     * char.
     */
    private static String decode(int start, int end, int value) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            int newValue = obfuscatedChars[start + i] ^ value;
            chars[i] = (char) newValue;
        }
        return new String(chars);
    }
}
