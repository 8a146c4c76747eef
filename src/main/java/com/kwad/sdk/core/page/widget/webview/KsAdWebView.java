package com.kwad.sdk.core.page.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view for its H5 cards: tells its HttpErrorListener when a page starts, fails or
 * has loaded, and can be released once its card is done.
 */
public class KsAdWebView extends WebView {
    private HttpErrorListener httpErrorListener;
    private boolean failed;

    public KsAdWebView(Context context) {
        this(context, null);
    }

    public KsAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                if (httpErrorListener != null) {
                    httpErrorListener.onPageStart();
                    httpErrorListener.onLoadStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (httpErrorListener != null) {
                    httpErrorListener.onLoadFinish();
                    if (!failed) {
                        httpErrorListener.onSuccess();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (httpErrorListener != null) {
                    httpErrorListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    failed = true;
                    if (httpErrorListener != null) {
                        httpErrorListener.onReceivedHttpError(response.getStatusCode(), response.getReasonPhrase(),
                                String.valueOf(request.getUrl()));
                    }
                }
            }
        });
    }

    public void setHttpErrorListener(HttpErrorListener listener) {
        this.httpErrorListener = listener;
    }

    /** Stops loading and lets the web view go; it is not used again. */
    public void release() {
        httpErrorListener = null;
        stopLoading();
        destroy();
    }

    /** What a card hears of its page's loading; each override is optional. */
    public abstract static class HttpErrorListener {
        public void onPageStart() {
        }

        public void onLoadStart() {
        }

        public void onLoadFinish() {
        }

        public void onSuccess() {
        }

        public void onReceivedError(int errorCode, String description, String failingUrl) {
        }

        public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
        }
    }
}
