package com.kwad.sdk.core.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.jshandler.JsEvents;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;

/** What a page's JS commands work on: its ad, its web view and the views around it. */
public class JsPageContext {
    private AdTemplate adTemplate;
    public int sceneType;
    public int pageType;
    /** The page's orientation (the landscape pages' is 0). */
    public int orientation;
    public boolean enabled;
    public WebView webView;
    public ViewGroup container;
    public AdBaseFrameLayout rootContainer;
    public AdBaseFrameLayout adBaseFrameLayout;
    public JsStateHandler.JsStateListener pageListener;
    public JsEvents.Listener jsEventListener;

    public AdTemplate getAdTemplate() {
        return adTemplate;
    }

    public void setAdTemplate(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
