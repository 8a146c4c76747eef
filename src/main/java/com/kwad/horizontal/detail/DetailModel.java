package com.kwad.horizontal.detail;

import android.content.Context;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONObject;

/**
 * What the landscape detail page binds its presenters to: the video it shows and its player, the
 * page's events and visibility, its slot, and the play-end ad it holds.
 */
public class DetailModel {
    public Context context;
    public AdTemplate adTemplate;
    public VideoPlayer videoPlayer;
    public PageEventDispatcher eventDispatcher;
    public FragmentVisibilityPresenter visibilityMonitor;
    public SceneImpl pageSource;
    /** What the page's ad reports carry besides the ad. */
    public JSONObject reportParams;
    public boolean patchAdRequested;
    public AdTemplate patchAdTemplate;
    public DownloadHelper apkDownloadHelper;
}
