package com.kwad.sdk.core.response.model;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An answer of templates (ads and content items) for the slots asked for; each template is given
 * the slot it answers (by its position id, else the first) as its scene.
 */
public class AdResultData extends BaseResultData {
    public final List<KsScene> scenes;
    public List<AdTemplate> adTemplateList = new ArrayList<>();
    /** Where the next page starts, as the host gives it. */
    public String pcursor;

    public AdResultData(List<KsScene> scenes) {
        this.scenes = scenes;
    }

    public AdResultData(KsScene scene) {
        this(Collections.singletonList(scene));
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        pcursor = json.optString("pcursor", null);
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            AdTemplate template = new AdTemplate();
            template.parseJson(item);
            template.mServerPosition = adTemplateList.size();
            template.mAdScene = sceneOf(template.posId);
            if (template.posId == 0) {
                template.posId = template.mAdScene.posId;
            }
            adTemplateList.add(template);
        }
    }

    private SceneImpl sceneOf(long posId) {
        KsScene found = scenes.get(0);
        for (KsScene scene : scenes) {
            if (scene.getPosId() == posId) {
                found = scene;
            }
        }
        return found instanceof SceneImpl ? (SceneImpl) found : new SceneImpl(found);
    }
}
