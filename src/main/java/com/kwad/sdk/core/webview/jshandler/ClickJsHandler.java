package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The user tapped the page's ad: the click is reported, then the listener hears it. */
public class ClickJsHandler implements JsHandler {
    public final JsPageContext pageContext;
    public final DownloadHelper downloadHelper;
    private ClickListener listener;

    public ClickJsHandler(JsPageContext pageContext, DownloadHelper downloadHelper, ClickListener listener) {
        this.pageContext = pageContext;
        this.downloadHelper = downloadHelper;
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "clickAction";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        ClickParams clickParams = new ClickParams();
        try {
            clickParams.parseJson(new JSONObject(params == null ? "{}" : params));
        } catch (JSONException e) {
            // A click without params is a click of type 0.
        }
        AdReporter.reportClick(pageContext.getAdTemplate(), clickParams.clickType,
                pageContext.rootContainer == null ? null : pageContext.rootContainer.getTouchCoords());
        onClicked();
        if (listener != null) {
            listener.onClick(clickParams);
        }
    }

    /** What the click does beyond its report. */
    public void onClicked() {
    }

    @Override
    public void clear() {
        listener = null;
    }

    public interface ClickListener {
        void onClick(ClickParams params);
    }

    public static class ClickParams implements ErrorInfo {
        public int clickType;

        @Override
        public void parseJson(JSONObject json) {
            clickType = json.optInt("clickType");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "clickType", clickType);
            return json;
        }
    }
}
