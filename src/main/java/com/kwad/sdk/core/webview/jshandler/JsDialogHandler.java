package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.kwai.HandlerCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The page gives where its card goes (size and margins, in dp); the listener lays it out. */
public class JsDialogHandler implements JsHandler {
    private JsDialogListener listener;

    public JsDialogHandler(JsPageContext pageContext, JsDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "dialogLayout";
    }

    @Override
    public void handle(String params, @NonNull HandlerCallback callback) {
        JsDialogParam dialogParam = new JsDialogParam();
        try {
            dialogParam.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            Logger2.logThrowable(e);
            return;
        }
        if (listener != null) {
            listener.onDialogParam(dialogParam);
        }
    }

    @Override
    public void clear() {
        listener = null;
    }

    public interface JsDialogListener {
        /** The card's layout arrived; by default it goes to onDialogShow. */
        default void onDialogParam(JsDialogParam jsDialogParam) {
            onDialogShow(jsDialogParam);
        }

        default void onDialogShow(@NonNull JsDialogParam params) {
        }
    }

    public static class JsDialogParam implements ErrorInfo {
        public int height;
        public int top;
        public int topOffset;
        public int leftMargin;
        public int rightMargin;
        public int bottomMargin;

        @Override
        public void parseJson(JSONObject json) {
            height = json.optInt("height");
            top = json.optInt("top");
            topOffset = json.optInt("topOffset");
            leftMargin = json.optInt("leftMargin");
            rightMargin = json.optInt("rightMargin");
            bottomMargin = json.optInt("bottomMargin");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "height", height);
            JsonUtils.putValue(json, "top", top);
            JsonUtils.putValue(json, "topOffset", topOffset);
            JsonUtils.putValue(json, "leftMargin", leftMargin);
            JsonUtils.putValue(json, "rightMargin", rightMargin);
            JsonUtils.putValue(json, "bottomMargin", bottomMargin);
            return json;
        }
    }
}
