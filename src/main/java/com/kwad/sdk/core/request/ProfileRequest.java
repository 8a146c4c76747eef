package com.kwad.sdk.core.request;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.SceneModel;

/** Asks the content host for a page of an author's videos on one of the author's tabs. */
public class ProfileRequest extends BaseRequest {
    public static class ProfileRequestBuilder {
        public SceneModel sceneModel;
        public long authorId;
        public int tabId;
        public String pcursor;
        public RequestExtraModel extraModel;
    }

    public ProfileRequest(ProfileRequestBuilder builder) {
        putBody("impInfo", builder.sceneModel.toJson());
        putBody("authorId", builder.authorId);
        putBody("tabId", builder.tabId);
        putBodyString("pcursor", builder.pcursor);
        putBody("extraInfo", builder.extraModel.toJson());
    }

    @Override
    public String getUrl() {
        return ScreenUtil.baseUrl + "/rest/content/profile/feed";
    }

    @Override
    public void buildHeader() {
    }

    @Override
    public void buildBody() {
    }
}
