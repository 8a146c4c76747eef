package com.kwad.horizontal.home.base;

import com.kwad.horizontal.kwai.kwai.detail.ItemPlayListener;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalCallerContext;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.kwai.kwai.PageModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a landscape list page binds its presenters and its items to: its list and data (PageModel),
 * its slot, the host's video listeners, whom its items ask to play, and the items shown now.
 */
public class HomeCallerContext extends PageModel<AdResultData, AdTemplate> {
    public SceneImpl scene;
    /** The page's flag its play reports carry (1 or 0). */
    public boolean reportFlag;
    /** The user agreed to play on mobile data. */
    public boolean mobilePlayAllowed;
    public boolean autoPlayDisabled;
    public ItemPlayListener itemPlayListener;
    public final Map<Integer, HorizontalCallerContext> callerContextMap = new ConcurrentHashMap<>();
    public final List<KsContentPage.VideoListener> videoListeners = new CopyOnWriteArrayList<>();

    public List<KsContentPage.VideoListener> getVideoListeners() {
        return videoListeners;
    }
}
