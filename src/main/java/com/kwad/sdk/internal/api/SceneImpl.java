package com.kwad.sdk.internal.api;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.SceneImplParser;
import com.kwad.sdk.core.scene.URLPackage;

import org.json.JSONObject;

/** A slot as the SDK keeps it: the host's scene and the page it is shown on (its URL package). */
public class SceneImpl implements ErrorInfo, KsScene {
    public URLPackage urlPackage;
    public long posId;
    public long entryScene;
    public int adNum;
    public int action;
    public int width;
    public int height;
    public int adStyle;
    public int screenOrientation;
    public boolean needShowMiniWindow;
    public String backUrl;

    public SceneImpl() {
    }

    public SceneImpl(KsScene scene) {
        posId = scene.getPosId();
        adNum = scene.getAdNum();
        if (scene instanceof SceneImpl) {
            adStyle = ((SceneImpl) scene).adStyle;
            urlPackage = ((SceneImpl) scene).urlPackage;
        }
    }

    @Override
    public long getPosId() {
        return posId;
    }

    @Override
    public int getAdNum() {
        return adNum;
    }

    public void setUrlPackage(URLPackage urlPackage) {
        this.urlPackage = urlPackage;
    }

    /** The page the slot is shown on, 0 before one is set. */
    public int getPageScene() {
        return urlPackage == null ? 0 : urlPackage.page;
    }

    public int getAdStyle() {
        return adStyle;
    }

    @Override
    public void parseJson(JSONObject json) {
        new SceneImplParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new SceneImplParser().toJson(this, null);
    }
}
