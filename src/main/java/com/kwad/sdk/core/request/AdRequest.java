package com.kwad.sdk.core.request;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.request.model.AppInfo;
import com.kwad.sdk.core.request.model.DeviceInfo;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.RequestPageModel;
import com.kwad.sdk.core.request.model.SceneModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Asks the ad host for templates (ads and content items) for one or more slots. */
public class AdRequest extends BaseRequest {
    /** What the request asks: its slots, why it asks, the page, and the feed's tokens. */
    public static class AdRequestBuilder {
        public final List<SceneModel> sceneModels = new ArrayList<>();
        public RequestExtraModel extraModel;
        public RequestPageModel pageModel;
        public String cursorToken;
        public String extraToken;
        /** The content item an ad is asked for (0 for none). */
        public long contentId;
    }

    public AdRequest(AdRequestBuilder builder) {
        JSONArray slots = new JSONArray();
        for (SceneModel scene : builder.sceneModels) {
            slots.put(scene.toJson());
        }
        putBody("impInfo", slots);
        if (builder.extraModel != null) {
            putBody("extraInfo", builder.extraModel.toJson());
        }
        if (builder.pageModel != null) {
            putBody("pageInfo", builder.pageModel.toJson());
        }
        putBodyString("cursor", builder.cursorToken);
        putBodyString("extraToken", builder.extraToken);
        putBody("contentId", builder.contentId);
    }

    @Override
    public String getUrl() {
        return ScreenUtil.baseUrl + "/rest/ad/load";
    }

    @Override
    public void buildHeader() {
    }

    @Override
    public void buildBody() {
        putBodyString("sdkVersion", KsAdSDKImpl.get().getApiVersion());
        putBody("appInfo", AppInfo.create());
        putBody("deviceInfo", DeviceInfo.create(false));
    }
}
