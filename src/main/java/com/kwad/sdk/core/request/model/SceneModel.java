package com.kwad.sdk.core.request.model;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** One slot a request asks for: the host's scene, the page (and part of it) it shows on. */
public class SceneModel {
    public final KsScene ksScene;
    public long posId;
    public int adNum;
    public int pageScene;
    public long subPageScene;
    /** The least time (ms) between two requests for the slot. */
    public long interval;
    /** Where the item the request is for came from (its content source type). */
    public int sourceInfo;

    public SceneModel(KsScene scene) {
        ksScene = scene;
        posId = scene.getPosId();
        adNum = scene.getAdNum();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "posId", posId);
        JsonUtils.putValue(json, "adNum", adNum);
        JsonUtils.putValue(json, "pageScene", pageScene);
        JsonUtils.putValue(json, "subPageScene", subPageScene);
        JsonUtils.putValue(json, "sourceInfo", sourceInfo);
        return json;
    }
}
