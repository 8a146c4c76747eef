package h.a.b.o;

import cn.jaldera.vod.App;
import cn.jaldera.vod.jiexi.JieXiWebView;

import app.lib.base.callback.PlayCallback;

/**
 * Resolves an episode address through its source's parse endpoints for screens that have no
 * parse view of their own (the cast screen). Call on the main thread.
 */
public class ParseResolver {
    public static ParseResolver INSTANCE = new ParseResolver();

    private JieXiWebView webView;

    public void resolve(String parse, String url, int index, ParseListener listener) {
        resolve(parse, url, index, new PlayCallback() {
            @Override
            public void onSuccess(String resolved, int i) {
                listener.onSuccess(resolved, i);
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onProgress(String progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Starts from parse endpoint index; the callback hears the address found, the progress, or
     * that every endpoint failed.
     */
    public void resolve(String parse, String url, int index, PlayCallback callback) {
        if (webView != null) {
            webView.destroy();
        }
        webView = new JieXiWebView(App.getInstance(), parse, url, index, callback);
        if (index < webView.urls.length) {
            webView.loadCurrentUrl();
        }
    }
}
