package com.kwad.sdk.contentalliance.profile.home.base;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfilePageHost;
import com.kwad.sdk.contentalliance.profile.home.kwai.BlacklistListener;
import com.kwad.sdk.contentalliance.profile.home.kwai.ProfileListener;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the profile page binds its presenters to: its opening params, the page, its pager and listeners. */
public class ProfileParams {
    public ProfileHomeParam homeParam;
    public ProfilePageHost pageHost;
    public ViewPager viewPager;
    public SceneImpl scene;
    public final List<ProfileListener> profileListeners = new CopyOnWriteArrayList<>();
    public final List<BlacklistListener> blacklistListeners = new CopyOnWriteArrayList<>();
}
