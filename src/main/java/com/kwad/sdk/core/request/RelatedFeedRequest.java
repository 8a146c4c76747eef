package com.kwad.sdk.core.request;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.SceneModel;

/** Asks the content host for a page of the videos related to one. */
public class RelatedFeedRequest extends BaseRequest {
    public static class Params {
        public SceneModel sceneModel;
        public long relatedContentId;
        public String pageCursor;
        public RequestExtraModel extraModel;
    }

    public RelatedFeedRequest(Params params) {
        putBody("impInfo", params.sceneModel.toJson());
        putBody("relatedContentId", params.relatedContentId);
        putBodyString("pcursor", params.pageCursor);
        putBody("extraInfo", params.extraModel.toJson());
    }

    @Override
    public String getUrl() {
        return ScreenUtil.baseUrl + "/rest/content/related/feed";
    }

    @Override
    public void buildHeader() {
    }

    @Override
    public void buildBody() {
    }
}
