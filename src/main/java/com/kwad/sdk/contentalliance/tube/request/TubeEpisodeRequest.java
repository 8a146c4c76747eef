package com.kwad.sdk.contentalliance.tube.request;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.request.model.SceneModel;

/** Asks the content host for a tube's episodes after one (0 from the first), so many at a time. */
public class TubeEpisodeRequest extends BaseRequest {
    public static class TubeEpisodeRequestParam {
        public final SceneModel sceneModel;
        public final long tubeId;
        public final long lastPhotoId;
        public final int count;

        public TubeEpisodeRequestParam(SceneModel sceneModel, long tubeId, long lastPhotoId, int count) {
            this.sceneModel = sceneModel;
            this.tubeId = tubeId;
            this.lastPhotoId = lastPhotoId;
            this.count = count;
        }
    }

    public TubeEpisodeRequest(TubeEpisodeRequestParam param) {
        putBody("impInfo", param.sceneModel.toJson());
        putBody("tubeId", param.tubeId);
        putBody("lastPhotoId", param.lastPhotoId);
        putBody("count", param.count);
    }

    @Override
    public String getUrl() {
        return ScreenUtil.baseUrl + "/rest/content/tube/episodes";
    }

    @Override
    public void buildHeader() {
    }

    @Override
    public void buildBody() {
    }
}
