package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ContentTestSupport;
import com.kwad.sdk.contentalliance.home.autoplay.HomeRefreshPresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kwad.KwadServer;

@RunWith(RobolectricTestRunner.class)
public class ContentHomeTest {
    private KwadServer server;

    @After
    public void stop() {
        AppInstallHelper.clearTemplates();
        if (server != null) {
            server.stop();
        }
    }

    private static Throwable bind(Presenter presenter, HomeStateConfig state) {
        presenter.create(state.fragment.rootView);
        try {
            presenter.bind(state);
            return null;
        } catch (Throwable stop) {
            return stop;
        }
    }

    private static Presenter chain(Presenter child) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(child);
        return presenter;
    }

    @Test
    public void contentPageStopsAtTheConfigAndSoDoesItsFirstLoad() throws Exception {
        server = ContentTestSupport.startSdk();
        FragmentActivity activity = ContentTestSupport.activity();
        ContentHomeFragment page = ContentHomeFragment.newInstance(ContentTestSupport.scene());
        assertTrue(ContentTestSupport.stopsAtConfig(ContentTestSupport.openPage(activity, page)));
        // The default mode's page (1) was set before the first config read.
        assertEquals(1, page.scene.getPageScene());
        assertEquals(90009001L, page.scene.getPosId());
        HomeStateConfig state = ContentTestSupport.pageState(activity, page);
        // The pager's first load asks the template cache, whose shared-cache switch is a config item.
        assertTrue(ContentTestSupport.stopsAtConfig(bind(chain(new HomeRefreshPresenter()), state)));
    }

    @Test
    public void aPageAddedWithoutItsSceneClosesWithoutACrash() throws Exception {
        server = ContentTestSupport.startSdk();
        FragmentActivity activity = ContentTestSupport.activity();
        assertNull(ContentTestSupport.openPage(activity, new ContentHomeFragment()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeFeedPagesFromTheHostAndRefreshesOnAPull() throws Exception {
        server = ContentTestSupport.startSdk();
        for (int i = 0; i < 9; i++) {
            server.content("clip " + i);
        }
        FragmentActivity activity = ContentTestSupport.activity();
        ContentHomeFragment page = ContentHomeFragment.newInstance(ContentTestSupport.scene());
        ContentTestSupport.openPage(activity, page);
        HomeStateConfig state = ContentTestSupport.pageState(activity, page);
        // The first page is handed ahead (the cache's path stops at the config), as after one request.
        for (int i = 0; i < 3; i++) {
            AdTemplate handed = new AdTemplate();
            handed.parseJson(server.feed.get(i).toJson());
            handed.mRequestCount = 1;
            AppInstallHelper.templates.add(handed);
        }
        assertNull(bind(chain(new HomeRefreshPresenter()), state));
        SlidePlayViewPager pager = state.slidePlayViewPager;
        assertTrue(AdsTestSupport.idleUntil(() -> pager.getData().size() == 3));
        assertFalse(AppInstallHelper.isEnabled());

        // Near the feed's end the next page comes from the host: the one after the first.
        pager.setCurrentItem(2, false);
        assertTrue(AdsTestSupport.idleUntil(() -> pager.getData().size() == 6));
        assertEquals("clip 3", pager.getData().get(3).photoInfo.baseInfo.videoDesc);
        assertEquals(2, pager.getData().get(3).mRequestCount);

        // A pull on the first page refreshes the feed: the next page replaces it.
        pager.setCurrentItem(0, false);
        pull(pager, 100, 150, 300);
        assertTrue(state.refreshLayout.isRefreshing());
        assertTrue(AdsTestSupport.idleUntil(() -> !state.refreshLayout.isRefreshing()));
        // The refreshed feed reaches the pager a moment later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, pager.getData().size());
        assertEquals("clip 6", pager.getData().get(0).photoInfo.baseInfo.videoDesc);
        assertTrue(AdsTestSupport.idleUntil(() -> hasReport("feedRefresh")));
    }

    @Test
    public void prefetcherCachesEachSlotsTemplatesUntilTheCacheIsAsked() throws Exception {
        server = ContentTestSupport.startSdk();
        server.appAd("Tower Quest", "com.example.tower", 1000).adInfoList.get(0).adBaseInfo.adCacheSecond = 3600;
        server.appAd("Shop", "com.example.shop", 1000);
        List<com.kwad.sdk.api.KsScene> scenes = new ArrayList<>();
        scenes.add(ContentTestSupport.scene());
        com.kwad.sdk.internal.api.SceneImpl second = ContentTestSupport.scene();
        second.posId = 90009002L;
        second.adNum = 1;
        scenes.add(second);
        // The prefetcher asks once a process; another test of this run may have asked already.
        HomePrefetcher.sRequesting.set(false);
        HomePrefetcher.requestScenes(scenes);
        HomeTemplateCache cache = HomeTemplateCache.getInstance();
        assertTrue(AdsTestSupport.idleUntil(() -> cache.templateMap.containsKey(90009002L)));
        // Each slot has at most its count of the host's ads.
        assertEquals(2, cache.templateMap.get(90009001L).size());
        assertEquals(1, cache.templateMap.get(90009002L).size());
        AdTemplate cached = cache.templateMap.get(90009001L).get(0);
        assertTrue(cached.mPreloadData.isPreload);
        assertTrue(AdsTestSupport.idleUntil(() -> hasReport("templatesLoaded")));
        // The player plugin is not there, so nothing is prefetched; reading the cache needs its switch.
        assertFalse(HomePrefetcher.isPrefetchEnabled());
        try {
            cache.isEmpty(90009001L);
            fail();
        } catch (Throwable stop) {
            assertTrue(ContentTestSupport.stopsAtConfig(stop));
        }
    }

    private boolean hasReport(String action) {
        for (JSONObject report : server.reports) {
            if (action.equals(report.optString("action"))) {
                return true;
            }
        }
        return false;
    }

    static void pull(android.view.View view, float... ys) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + ys.length * 10, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /** A sideways drag across the view, from x to x (negative: to the left). */
    static void swipe(android.view.View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
