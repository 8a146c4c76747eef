package com.kwad.sdk.core.scene;

import com.kwad.sdk.internal.api.SceneImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The slots the content pages show, by the page's scene type (and, from an entry, the entry's id). */
public class SceneManager {
    private static final SceneManager INSTANCE = new SceneManager();
    private final Map<String, SceneImpl> scenes = new ConcurrentHashMap<>();
    private final Map<String, Long> entryIds = new ConcurrentHashMap<>();

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public void bindScene(String sceneType, SceneImpl scene) {
        scenes.put(sceneType, scene);
    }

    public void bindEntryScene(String sceneType, long entryId, SceneImpl scene) {
        bindScene(sceneType, scene);
        entryIds.put(sceneType, entryId);
    }

    /** The page shows another kind of feed: the slot moves to that type. */
    public void switchScene(String sceneType, SceneImpl scene) {
        scenes.values().remove(scene);
        bindScene(sceneType, scene);
    }
}
