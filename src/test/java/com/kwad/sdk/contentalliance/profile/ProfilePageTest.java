package com.kwad.sdk.contentalliance.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;

/** An author's profile page, opened from a detail page for the author of its video. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    private KwadServer server;

    @Before
    public void start() throws Exception {
        server = DetailTestSupport.startSdk();
        // Only a declared activity starts (as on a device).
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void stop() {
        DetailTestSupport.stopSdk(server);
    }

    @Test
    public void theProfileShowsTheAuthorsHeaderAndTheCoversOfTheTabsVideos() throws Exception {
        AdTemplate seen = DetailTestSupport.video(server, "first light", 501);
        for (int i = 0; i < 7; i++) {
            DetailTestSupport.video(server, "low tide " + i, 501);
        }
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
        // Page by page: the list's end asks for the next page, to the author's last video.
        assertTrue(AdsTestSupport.idleUntil(() -> {
            covers.scrollToPosition(covers.getAdapter().getItemCount() - 1);
            return covers.getAdapter().getItemCount() == 8;
        }));
        assertTrue(covers.getChildCount() > 0);
    }

    @Test
    public void aProfileThatFailsToLoadShowsTheFailureAndItsRetry() throws Exception {
        AdTemplate seen = DetailTestSupport.video(server, "first light", 503);
        ProfileHomeParam param = new ProfileHomeParam();
        param.mAdTemplate = DetailTestSupport.asLoaded(seen);
        ProfilePageHost profile = DetailTestSupport.openProfile(ContentTestSupport.activity(), param);
        // The host does not know the author: the page's loading view shows the failure.
        ViewGroup loading = profile.findViewById(R.id.ksad_page_loading);
        TextView message = (TextView) ((ViewGroup) loading.getChildAt(0)).getChildAt(1);
        assertTrue(AdsTestSupport.idleUntil(() -> message.isShown()));
        assertEquals(profile.getString(R.string.ksad_server_error_title), message.getText().toString());
        DetailTestSupport.profile(server, 503, "Bo Chen");
        ((ViewGroup) loading.getChildAt(0)).getChildAt(2).performClick();
        TextView name = profile.findViewById(R.id.ksad_profile_author_name);
        assertTrue(AdsTestSupport.idleUntil(() -> "Bo Chen".equals(name.getText().toString())));
        assertEquals(View.GONE, loading.getVisibility());
    }
}
