/*
 * Stand-in for com.tencent.smtt.sdk.WebChromeClient (Tencent X5, not served by the registry):
 * progress and title of a com.tencent.smtt.sdk.WebView, passed on from
 * android.webkit.WebChromeClient.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
