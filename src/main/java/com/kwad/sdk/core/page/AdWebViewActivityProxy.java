package com.kwad.sdk.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.WebViewUtils;

/** A web ad's landing page. */
public class AdWebViewActivityProxy extends Activity {
    private static final String KEY_URL = "url";
    private KsAdWebView webView;

    public static void launch(Context context, AdTemplate adTemplate) {
        launch(context, AdInfoHelper.getH5Url(AdInfoHelper2.getAdInfo(adTemplate)));
    }

    /** Opens a page of the ad's (its landing page, or the detail pages' aggregate page). */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, AdWebViewActivityProxy.class).putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new KsAdWebView(this);
        WebViewUtils.initWebView(webView);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        webView.release();
        super.onDestroy();
    }
}
