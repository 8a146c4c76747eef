package com.kwad.sdk;


import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.detail.related.base.RelatedPageModel;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalCallerContext;
import com.kwad.horizontal.related.RelatedVideoFragment;
import com.kwad.sdk.contentalliance.detail.DetailCallerContext;
import com.kwad.sdk.contentalliance.detail.kwai.playback.KwaiPlayPresenter;
import com.kwad.sdk.contentalliance.detail.kwai.playback.StayDurationPresenter;
import com.kwad.sdk.contentalliance.detail.photo.bottompanel.BottomPanelParams;
import com.kwad.sdk.contentalliance.detail.photo.bottompanel.BottomPanelView;
import com.kwad.sdk.contentalliance.detail.photo.newui.guide.AuthorIconPresenter;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfilePageHost;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

import kwad.KwadServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The embedding app's part for the SDK's video detail, profile and landscape pages (README):
 * starts the SDK against its stand-in hosts, opens the related-videos list for a video, binds the
 * video detail page's parts as the page binds them, and opens the video's author's profile,
 * printing what each shows and where it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesExample {
    @Test
    public void run() throws Exception {
        KwadServer server = DetailTestSupport.startSdk();
        AdTemplate video = DetailTestSupport.asLoaded(DetailTestSupport.video(server, "ridge walk", 501));
        DetailTestSupport.video(server, "river bend", 501);
        DetailTestSupport.video(server, "old town", 502);
        DetailTestSupport.profile(server, 501, "Ann Lee");
        FragmentActivity activity = ContentTestSupport.activity();

        // The landscape list of the video's related videos: it stops at its header's config switch.
        RelatedVideoFragment list = RelatedVideoFragment.newInstance(video);
        list.setListener(new PageEventDispatcher());
        System.out.println("related list: stops at its header's config = "
                + ContentTestSupport.stopsAtConfig(DetailTestSupport.open(activity, list)));
        // Past the stop, from the list's own parts: its videos from the host, the first played in its row.
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list.rootView);
        RelatedPageModel page = (RelatedPageModel) list.pageModel;
        page.dataSource.refresh();
        AdsTestSupport.idleUntil(() -> page.callerContextMap.get(0) != null);
        HorizontalCallerContext first = page.callerContextMap.get(0);
        DetailTestSupport.knowVideo(first.template);
        first.playControlListener.play(true);
        AdsTestSupport.idleUntil(() -> first.videoPlayer.isPlaying());
        System.out.println("related list: " + page.recyclerPresenter.getItemCount() + " videos; the first, \""
                + first.template.photoInfo.baseInfo.title + "\", plays in its row");
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(list.rootView);

        // The video detail page's parts, bound as the page binds them: play and stay reporting.
        DetailTestSupport.knowVideo(video);
        DetailCallerContext detail = DetailTestSupport.detailPage(activity, video);
        Presenter parts = new Presenter();
        parts.addPresenter(new KwaiPlayPresenter());
        parts.addPresenter(new StayDurationPresenter());
        parts.create(detail.hostFragment.getView());
        parts.bind(detail);
        for (PageListener listener : detail.pageListeners) {
            listener.onPageEnter();
        }
        ShadowLooper.idleMainLooper();
        detail.homeConfig.visibilityTracker.notifyStatusChanged();
        detail.videoPlayer.start(false);
        ShadowLooper.idleMainLooper();
        detail.videoPlayer.play();
        AdsTestSupport.idleUntil(() -> DetailTestSupport.reports(server, "stayDuration") == 1);
        System.out.println("video detail: page shown and stay reported ("
                + DetailTestSupport.reports(server, "pageShow") + ", " + DetailTestSupport.reports(server, "stayDuration") + ")");
        // Its bottom panel's link button copies the video's share address from the host.
        BottomPanelView panel = new BottomPanelView(activity);
        panel.bind(new BottomPanelParams.Builder().setAdTemplate(video).setShowAction(true).build());
        ((ViewGroup) panel.findViewById(R.id.ksad_photo_bottom_panel_buttons_layout)).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        AdsTestSupport.idleUntil(clipboard::hasPrimaryClip);
        System.out.println("bottom panel: copied " + clipboard.getPrimaryClip().getItemAt(0).getText());
        Presenter avatar = new Presenter();
        avatar.addPresenter(new AuthorIconPresenter());
        try {
            avatar.create(detail.hostFragment.getView());
        } catch (Throwable stop) {
            System.out.println("author avatar: stops at the config = " + ContentTestSupport.stopsAtConfig(stop));
        }

        // The author's profile, opened from the detail page (its avatar's tap) through the host's activity.
        ProfileHomeParam param = new ProfileHomeParam();
        param.mAdTemplate = video;
        ProfilePageHost profile = DetailTestSupport.openProfile(activity, param);
        TextView name = profile.findViewById(R.id.ksad_profile_author_name);
        AdsTestSupport.idleUntil(() -> name.getText().length() > 0);
        System.out.println("profile: " + name.getText() + ", fans "
                + ((TextView) profile.findViewById(R.id.ksad_profile_fans_count)).getText() + ", "
                + profile.params.viewPager.getAdapter().getCount() + " tab(s)");
        DetailTestSupport.stopSdk(server);
    }
}
