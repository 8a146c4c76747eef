package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** The page asks how big its container is (in dp); its card fills the size in. */
public class ContainerSizeHandler implements JsHandler {
    private SizeProvider provider;

    public ContainerSizeHandler(SizeProvider provider) {
        this.provider = provider;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "getContainerSize";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        if (provider == null) {
            callback.onError(-1, "no container");
            return;
        }
        ContainerSize size = new ContainerSize();
        provider.fillDimensions(size);
        callback.onSuccess(size);
    }

    @Override
    public void clear() {
        provider = null;
    }

    public interface SizeProvider {
        void fillDimensions(ContainerSize size);
    }

    public static class ContainerSize implements ErrorInfo {
        public int width;
        public int height;

        @Override
        public void parseJson(JSONObject json) {
            width = json.optInt("width");
            height = json.optInt("height");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "width", width);
            JsonUtils.putValue(json, "height", height);
            return json;
        }
    }
}
