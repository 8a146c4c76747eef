package com.kwad.sdk.contentalliance.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ContentTestSupport;
import com.kwad.sdk.DetailTestSupport;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfilePageHost;
import com.kwad.sdk.contentalliance.profile.tabvideo.ProfileTabVideoFragment;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.youxiao.ssp.R;

import kwad.KwadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An author's profile page, opened from a detail page for the author of its video. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    private KwadServer server;

    @Before
    public void start() throws Exception {
        server = DetailTestSupport.startSdk();
    }

    @After
    public void stop() {
        DetailTestSupport.stopSdk(server);
    }

    @Test
    public void theProfileShowsTheAuthorsHeaderAndTheCoversOfTheTabsVideos() throws Exception {
        AdTemplate seen = DetailTestSupport.video(server, "first light", 501);
        DetailTestSupport.video(server, "low tide", 501);
        DetailTestSupport.video(server, "someone else's", 502);
        DetailTestSupport.profile(server, 501, "Ann Lee");
        FragmentActivity activity = ContentTestSupport.activity();
        ProfileHomeParam param = new ProfileHomeParam();
        param.mAdTemplate = DetailTestSupport.asLoaded(seen);
        param.mCurrentPhotoId = seen.photoInfo.baseInfo.photoId;

        // The detail page's part (its avatar's tap): the profile opens through the host's stand-in activity.
        ProfilePageHost profile = DetailTestSupport.openProfile(activity, param);

        TextView name = profile.findViewById(R.id.ksad_profile_author_name);
        assertTrue(AdsTestSupport.idleUntil(() -> "Ann Lee".equals(name.getText().toString())));
        assertEquals("1.2w", ((TextView) profile.findViewById(R.id.ksad_profile_fans_count)).getText().toString());
        assertEquals(1, profile.params.viewPager.getAdapter().getCount());
        ProfileTabVideoFragment videos = null;
        for (androidx.fragment.app.Fragment page : profile.getSupportFragmentManager().getFragments()) {
            videos = page instanceof ProfileTabVideoFragment ? (ProfileTabVideoFragment) page : videos;
        }
        assertEquals(501, videos.param.mAuthorId);
        RecyclerView covers = (RecyclerView) videos.getView();
        assertTrue(AdsTestSupport.idleUntil(() -> covers.getChildCount() == 2));
    }
}
