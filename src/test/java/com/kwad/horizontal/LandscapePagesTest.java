package com.kwad.horizontal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.banner.BottomAdBanner;
import com.kwad.horizontal.banner.DetailVideoPlayPresenter;
import com.kwad.horizontal.banner.PlayEndWebCard;
import com.kwad.horizontal.banner.VideoDescPresenter;
import com.kwad.horizontal.detail.DetailModel;
import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.detail.related.base.RelatedPageModel;
import com.kwad.horizontal.home.list.HomeListPresenter;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalCallerContext;
import com.kwad.horizontal.news.NewsPageListener;
import com.kwad.horizontal.news.base.NewsPageContext;
import com.kwad.horizontal.news.detail.NewsWebPage;
import com.kwad.horizontal.related.RelatedDataLoader;
import com.kwad.horizontal.related.RelatedVideoFragment;
import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ContentTestSupport;
import com.kwad.sdk.DetailTestSupport;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.feed.widget.FeedVideoView;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.List;

import kwad.KwadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The landscape pages: the related-videos list with its inline players, the detail page's parts, the news page. */
@RunWith(RobolectricTestRunner.class)
public class LandscapePagesTest {
    private KwadServer server;
    private FragmentActivity activity;
    private AdTemplate video;

    @Before
    public void start() throws Exception {
        server = DetailTestSupport.startSdk();
        video = DetailTestSupport.asLoaded(DetailTestSupport.video(server, "ridge walk", 501));
        DetailTestSupport.video(server, "river bend", 502);
        DetailTestSupport.video(server, "old town", 503);
        activity = ContentTestSupport.activity();
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @After
    public void stop() {
        DetailTestSupport.stopSdk(server);
    }

    @Test
    public void theRelatedListStopsAtItsHeadersConfigThenPlaysItsVideosInline() throws Exception {
        server.feed.add(server.appAd("Tower Quest", "com.example.tower", 100));
        RelatedVideoFragment list = RelatedVideoFragment.newInstance(video);
        list.setListener(new PageEventDispatcher());
        assertTrue(ContentTestSupport.stopsAtConfig(DetailTestSupport.open(activity, list)));

        // Past the stop, from the list's own parts: its page, loaded from the host.
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list.rootView);
        RelatedPageModel page = (RelatedPageModel) list.pageModel;
        page.dataSource.refresh();
        assertTrue(AdsTestSupport.idleUntil(() -> page.recyclerPresenter.getItemCount() == 4));
        RecyclerView rows = list.recyclerView;
        int adRow = 0;
        while (!com.kwad.sdk.core.response.adinfo.AdInfoHelper2.isAd(page.recyclerPresenter.templateList.get(adRow))) {
            adRow++;
        }
        // The list's rows follow its header.
        int headers = page.headerAdapter.headerViews.size();
        int shownAd = adRow + headers;
        rows.scrollToPosition(shownAd);
        assertTrue(AdsTestSupport.idleUntil(() -> rows.getLayoutManager().findViewByPosition(shownAd) instanceof FeedVideoView));
        rows.scrollToPosition(0);
        assertTrue(AdsTestSupport.idleUntil(() -> page.callerContextMap.get(0) != null));

        // On Wi-Fi, a tap on a video's cover plays it in its row, and its play is reported.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        HorizontalCallerContext first = page.callerContextMap.get(0);
        View row = rows.getLayoutManager().findViewByPosition(headers);
        assertEquals("Author " + first.template.photoInfo.authorInfo.authorId,
                ((TextView) row.findViewById(R.id.ksad_horizontal_detail_video_related_item_author)).getText().toString());
        DetailTestSupport.knowVideo(first.template);
        row.findViewById(R.id.ksad_horizontal_video_first_frame).performClick();
        assertTrue(AdsTestSupport.idleUntil(() -> first.videoPlayer != null && first.videoPlayer.isPlaying()));
        assertTrue(AdsTestSupport.idleUntil(() -> DetailTestSupport.reports(server, "playStart") == 1
                && DetailTestSupport.reports(server, "firstFrame") == 1));
    }

    @Test
    public void theRelatedListOpenedWithoutItsVideoClosesItsPageWithoutACrash() {
        assertNull(DetailTestSupport.open(activity, new RelatedVideoFragment()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRowsBelowTheHeaderFollowTheirItemsRemovedChangedAndMoved() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = rows(3);
        HeaderRecyclerAdapter list = new HeaderRecyclerAdapter(rows);
        list.addHeaderView(new View(activity));
        List<String> heard = new ArrayList<>();
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                heard.add("changed " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                heard.add("removed " + start);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                heard.add("moved " + from + " " + to);
            }
        });
        rows.notifyItemChanged(0);
        rows.notifyItemRemoved(1);
        rows.notifyItemMoved(0, 2);
        assertEquals(List.of("changed 1", "removed 2", "moved 1 3"), heard);
    }

    @Test
    public void theListsLoadingViewCoversItUntilItsFirstPageComes() throws Exception {
        RelatedVideoFragment list = RelatedVideoFragment.newInstance(video);
        DetailTestSupport.open(activity, list);
        RelatedPageModel page = (RelatedPageModel) list.pageModel;
        FrameLayout root = new FrameLayout(activity);
        KSPageLoadingView loading = new KSPageLoadingView(activity, null);
        loading.setId(R.id.ksad_page_loading);
        root.addView(loading);
        Presenter presenter = new Presenter();
        HomeListPresenter loadingStates = new HomeListPresenter();
        presenter.addPresenter(loadingStates);
        presenter.create(root);
        presenter.bind(page);
        page.dataSource.refresh();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(AdsTestSupport.idleUntil(() -> loading.getVisibility() == View.GONE));
        assertTrue(page.headerAdapter.containsFooterView(loadingStates.emptyView));
    }

    @Test
    public void theDetailPageReportsPlayAndLikesAndItsAdCardsStopAtTheConfig() throws Exception {
        DetailTestSupport.knowVideo(video);
        View header = LayoutInflater.from(activity).inflate(R.layout.ksad_horizontal_detail_related_header_layout, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(header);
        AdBaseFrameLayout player = new AdBaseFrameLayout(activity);
        player.setId(R.id.ksad_horizontal_video_player_view);
        DetailVideoView videoView = new DetailVideoView(activity);
        player.addView(videoView);
        root.addView(player);
        KsAdWebView card = new KsAdWebView(activity);
        card.setId(R.id.ksad_horizontal_play_end_web_card);
        root.addView(card);
        DetailModel page = new DetailModel();
        page.context = activity;
        page.adTemplate = video;
        page.eventDispatcher = new PageEventDispatcher();
        page.pageSource = ContentTestSupport.scene();
        page.visibilityMonitor = new FragmentVisibilityPresenter(DetailTestSupport.hostPage(activity, root), root, 70);
        page.videoPlayer = new VideoPlayer(activity, videoView, video);
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DetailVideoPlayPresenter());
        presenter.addPresenter(new VideoDescPresenter());
        presenter.addPresenter(new PlayEndWebCard());
        presenter.create(root);
        presenter.bind(page);

        TextView likes = header.findViewById(R.id.ksad_horizontal_video_desc_like_count);
        assertEquals("41", likes.getText().toString());
        likes.performClick();
        assertEquals("42", likes.getText().toString());
        assertTrue(likes.isSelected());
        likes.performClick();
        assertEquals("41", likes.getText().toString());

        page.videoPlayer.start(false);
        ShadowLooper.idleMainLooper();
        page.videoPlayer.play();
        Throwable stop = null;
        try {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Throwable progressStop) {
            stop = progressStop;
        }
        // The play-end card asks the config how long before the end its ad is loaded.
        assertTrue(ContentTestSupport.stopsAtConfig(stop));
        assertTrue(AdsTestSupport.idleUntil(() -> DetailTestSupport.reports(server, "playStart") == 1
                && DetailTestSupport.reports(server, "firstFrame") == 1
                && DetailTestSupport.reports(server, "like") == 1 && DetailTestSupport.reports(server, "unlike") == 1));

        Presenter banner = new Presenter();
        banner.addPresenter(new BottomAdBanner());
        banner.create(root);
        try {
            banner.bind(page);
        } catch (Throwable bannerStop) {
            stop = bannerStop;
        }
        assertTrue(ContentTestSupport.stopsAtConfig(stop));
    }

    @Test
    public void theNewsPageLoadsItsArticleAndStopsAtTheConfigWhenItLaysItOut() throws Exception {
        NewsPageContext page = new NewsPageContext();
        page.adTemplate = server.appAd("Daily Brief", "com.example.brief", 100);
        page.adTemplate.newsInfo = new com.kwad.sdk.core.response.model.NewsInfo();
        String article = server.files.put("news/1.html", "<html><body>news</body></html>".getBytes());
        page.adTemplate.newsInfo.templateUrl = article;
        page.fragment = new com.kwad.sdk.fragment.BaseContentFragment();
        page.recyclerView = new RecyclerView(activity);
        RelatedDataLoader related = new RelatedDataLoader(video);
        page.pageList = related;
        page.wrapperAdapter = new HeaderRecyclerAdapter(rows(0));
        List<String> heard = new ArrayList<>();
        page.pageListeners.add(new NewsPageListener() {
            @Override
            public void onLoadStart() {
                heard.add("start");
            }

            @Override
            public void onLoadSuccess() {
                heard.add("success");
            }

            @Override
            public void onLoadFail() {
                heard.add("fail");
            }
        });
        Presenter presenter = new Presenter();
        NewsWebPage articlePage = new NewsWebPage();
        presenter.addPresenter(articlePage);
        presenter.create(new FrameLayout(activity));
        presenter.bind(page);
        assertEquals(1, page.wrapperAdapter.headerViews.size());
        assertEquals(article, shadowOf(articlePage.webView).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start"), heard);

        // The page's script says it is ready; the list's first page then lets the page lay the article out.
        AdsTestSupport.callCommand(articlePage.jsBridge, "pageState", AdsTestSupport.pageState(1));
        ShadowLooper.idleMainLooper();
        related.refresh();
        Throwable stop = null;
        try {
            AdsTestSupport.idleUntil(() -> false);
        } catch (Throwable layoutStop) {
            stop = layoutStop;
        }
        assertTrue(ContentTestSupport.stopsAtConfig(stop));
    }
}
