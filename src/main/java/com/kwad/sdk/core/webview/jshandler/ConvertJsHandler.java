package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.webview.JsPageContext;

/**
 * The user tapped the page's convert button: reported as a click, then the ad's app download
 * goes on from its state (start, pause, resume, install or open), when the ad has one.
 */
public class ConvertJsHandler extends ClickJsHandler {
    public ConvertJsHandler(JsPageContext pageContext, DownloadHelper downloadHelper, ClickListener listener) {
        super(pageContext, downloadHelper, listener);
    }

    @NonNull
    @Override
    public String getEventName() {
        return "convert";
    }

    @Override
    public void onClicked() {
        if (downloadHelper != null) {
            downloadHelper.handleClick(pageContext.webView.getContext());
        }
    }
}
