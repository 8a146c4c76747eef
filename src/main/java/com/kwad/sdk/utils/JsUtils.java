package com.kwad.sdk.utils;

import android.webkit.WebView;

import org.json.JSONObject;

/** Calls a page's script function with a text argument. */
public class JsUtils {
    public static void evaluate(WebView webView, String function, String argument) {
        webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(argument) + ")");
    }
}
