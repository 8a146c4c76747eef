package com.kwad.sdk.contentalliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ContentTestSupport;
import com.kwad.sdk.DetailTestSupport;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.coupon.CouponManager;
import com.kwad.sdk.contentalliance.coupon.CouponWebActivity;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.contentalliance.detail.wallpaper.download.WallpaperHelper;
import com.kwad.sdk.contentalliance.home.feed.HomeListenerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.login.LoginDialog;
import com.kwad.sdk.contentalliance.login.kwai.ContentAllianceInfo;
import com.kwad.sdk.contentalliance.tube.TubeEpisodePresenter;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.contentalliance.tube.profile.kwai.TubeProfileCallerContext;
import com.kwad.sdk.contentalliance.tube.profile.view.TubeProfileInfoPresenter;
import com.kwad.sdk.contentalliance.tube.profile.view.TubeProfileLoadPresenter;
import com.kwad.sdk.contentalliance.tube.profile.view.TubeTitleBarPresenter;
import com.kwad.sdk.contentalliance.url.ContentSourceInfo;
import com.kwad.sdk.contentalliance.url.UrlHelper;
import com.kwad.sdk.core.download.DownloadListener;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.video.kwai.KwaiPlayerUtils;
import com.kwad.sdk.core.video.kwai.PlayerPluginLoader;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.kwai.PermissionResult;
import com.youxiao.ssp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kwad.KwadServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentPartsTest {
    private KwadServer server;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        // Started as the detail pages' tests are: a failed tube page's art has a hidden address, kept off outside hosts.
        server = DetailTestSupport.startSdk();
        activity = ContentTestSupport.activity();
    }

    @After
    public void stop() {
        DetailTestSupport.stopSdk(server);
    }

    @Test
    public void tubeEpisodesPageFromTheHostUntilTheTubeHasNoMore() throws Exception {
        for (int i = 0; i < 4; i++) {
            server.content("episode " + i);
        }
        server.episodes.put(5L, new ArrayList<>(server.feed));
        server.episodes.put(6L, List.of(server.content("another tube's episode")));
        TubeEpisodeDetailParam param = new TubeEpisodeDetailParam();
        param.mTubeId = 5;
        param.mTotalEpisodeCount = 4;
        TubeEpisodePresenter episodes = new TubeEpisodePresenter(ContentTestSupport.scene(), param);
        List<Integer> errors = new ArrayList<>();
        episodes.addListener(new HomeListenerAdapter() {
            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        });
        episodes.loadData(false, false, 0);
        assertTrue(AdsTestSupport.idleUntil(() -> episodes.templates.size() == 4));
        assertTrue(episodes.templates.get(3).mIsTubeEpisodeList);
        episodes.loadData(false, true, 4);
        assertEquals(List.of(ErrorCode.NO_MORE_DATA.errorCode), errors);
    }

    @Test
    public void tubeEpisodesRetriedFromTheirErrorLoad() throws Exception {
        AdTemplate episode = server.content("episode 0");
        AtomicInteger asked = new AtomicInteger();
        server.route("rest/content/tube/episodes", body -> {
            if (asked.getAndIncrement() == 0) {
                throw new IllegalStateException("busy");
            }
            return new JSONArray().put(episode.toJson());
        });
        TubeEpisodeDetailParam param = new TubeEpisodeDetailParam();
        param.mTubeId = 5;
        param.mTotalEpisodeCount = 1;
        TubeEpisodePresenter episodes = new TubeEpisodePresenter(ContentTestSupport.scene(), param);
        episodes.addListener(new HomeListenerAdapter() {
            @Override
            public void onError(int code, String message) {
                episodes.loadData(false, false, 0);
            }
        });
        episodes.loadData(false, false, 0);
        assertTrue(AdsTestSupport.idleUntil(() -> episodes.templates.size() == 1));
        assertEquals(2, asked.get());
    }

    @Test
    public void tubeProfileLoadsAndShowsTheTube() throws Exception {
        server.tubes.put(5L, new JSONObject().put("name", "Night Train").put("authorName", "Ann")
                .put("summary", "A ride").put("totalEpisodeCount", 12).put("isFinished", true));
        ViewGroup page = tubePage(5, new TubeProfileInfoPresenter(), new TubeTitleBarPresenter());
        TextView name = page.findViewById(R.id.ksad_tube_name);
        assertTrue(AdsTestSupport.idleUntil(() -> "Night Train".equals(name.getText().toString())));
        assertEquals("Night Train", ((TextView) page.findViewById(R.id.ksad_tube_title)).getText().toString());
        assertEquals("Ann", ((TextView) page.findViewById(R.id.ksad_tube_author_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.ksad_tube_update_info)).getText().toString().contains("12"));
        assertEquals(View.GONE, page.findViewById(R.id.ksad_error_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_tube_loading_mask_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_center_loading_animation_view).getVisibility());
    }

    @Test
    public void tubeProfileOfAnUnknownTubeShowsItsError() throws Exception {
        ViewGroup page = tubePage(6);
        assertTrue(AdsTestSupport.idleUntil(() -> page.findViewById(R.id.ksad_error_container).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.ksad_tube_loading_mask_view).getVisibility());
    }

    /** The tube page's views, as its host lays them out, with its load presenter and these bound to the tube. */
    private ViewGroup tubePage(long tubeId, Presenter... presenters) {
        LinearLayout page = new LinearLayout(activity);
        int[] texts = {R.id.ksad_retry_btn, R.id.ksad_load_error_title, R.id.ksad_load_error_tip, R.id.ksad_tube_name,
                R.id.ksad_tube_author_name, R.id.ksad_tube_author_name_label, R.id.ksad_tube_update_info,
                R.id.ksad_tube_description, R.id.ksad_tube_title};
        for (int id : texts) {
            TextView text = new TextView(activity);
            text.setId(id);
            page.addView(text);
        }
        int[] images = {R.id.ksad_tube_loading_mask_view, R.id.ksad_load_error_img, R.id.ksad_tube_divider_line, R.id.ksad_tube_left_back};
        for (int id : images) {
            ImageView image = new ImageView(activity);
            image.setId(id);
            page.addView(image);
        }
        LottieAnimationView loading = new LottieAnimationView(activity);
        loading.setId(R.id.ksad_center_loading_animation_view);
        page.addView(loading);
        FrameLayout errors = new FrameLayout(activity);
        errors.setId(R.id.ksad_error_container);
        page.addView(errors);
        LinearLayout author = new LinearLayout(activity);
        author.setId(R.id.ksad_tube_author_info_area);
        page.addView(author);
        FrameLayout titleBar = new FrameLayout(activity);
        titleBar.setId(R.id.ksad_tube_title_bar);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, 48));
        page.addView(titleBar);
        TubeProfileCallerContext context = new TubeProfileCallerContext();
        context.scene = ContentTestSupport.scene();
        context.param = new TubeProfileParam();
        context.param.mTubeId = tubeId;
        Presenter presenter = new Presenter();
        presenter.addPresenter(new TubeProfileLoadPresenter());
        for (Presenter part : presenters) {
            presenter.addPresenter(part);
        }
        presenter.create(page);
        presenter.bind(context);
        return page;
    }

    @Test
    public void couponPageOpensFromTheApplicationsContextToo() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        CouponWebActivity.launch(app, new WebViewInfo());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void couponPageOpensThroughTheHostsActivityAndTakesTheStatusItSends() throws Exception {
        WebViewInfo info = new WebViewInfo();
        info.primaryValue = server.files.put("pages/coupon.html", "<html><body>coupon</body></html>".getBytes());
        CouponWebActivity.launch(activity, info);
        Intent toHost = shadowOf(activity).getNextStartedActivity();
        android.app.Activity host = Robolectric.buildActivity(
                com.kwad.sdk.api.proxy.app.BaseFragmentActivity.FragmentActivity6.class, toHost).setup().get();
        Intent toPage = shadowOf(host).getNextStartedActivity();
        assertTrue(host.isFinishing());
        CouponWebActivity coupon = Robolectric.buildActivity(CouponWebActivity.class, toPage).setup().get();
        assertEquals(info.primaryValue, shadowOf(coupon.webView).getLastLoadedUrl());
        CouponStatusInfo status = new CouponStatusInfo();
        status.statusCode = 1;
        status.statusName = "Day 1";
        AdsTestSupport.callCommand(coupon.jsBridge, "couponStatusUpdate", status.toJson().toString());
        assertEquals(1, CouponManager.getInstance().getCouponState().getStatusCode());
        assertTrue(CouponManager.getInstance().consumePendingRefresh());
        AdsTestSupport.callCommand(coupon.jsBridge, "close", "{}");
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void loginDialogStopsAtTheConfigAfterItsPageBridgeIsReady() {
        AtomicReference<Integer> result = new AtomicReference<>();
        LoginDialog dialog = new LoginDialog(activity, (code, value) -> result.set(code));
        try {
            dialog.show();
            fail();
        } catch (Throwable stop) {
            assertTrue(ContentTestSupport.stopsAtConfig(stop));
        }
        assertNotNull(dialog.jsBridge);
        // The page's close command reaches the dialog through the login bridge.
        ContentAllianceInfo close = new ContentAllianceInfo();
        close.primaryValue = "close";
        close.secondaryValue = "onClosed";
        close.tertiaryValue = "{}";
        dialog.jsBridge.handleLoginAction(close.toJson().toString());
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().startsWith("javascript:onClosed("));
    }

    @Test
    public void wallpaperDownloadsItsFileOnceAndFindsItAfter() throws Exception {
        AdTemplate ad = server.appAd("Live Sea", "com.example.sea", 4000);
        List<String> ready = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFileReady(String url, String path) {
                ready.add(path);
            }
        };
        WallpaperHelper.downloadWallpaper(activity, ad, listener);
        assertTrue(AdsTestSupport.idleUntil(() -> {
            AdsTestSupport.runStartedServices();
            return ready.size() == 1;
        }));
        assertEquals(4000, new File(ready.get(0)).length());
        WallpaperHelper.downloadWallpaper(activity, ad, listener);
        assertEquals(ready.get(0), ready.get(1));
        // Another ad's wallpaper is a file of its own.
        WallpaperHelper.downloadWallpaper(activity, server.appAd("Deep Sea", "com.example.deep", 3000), listener);
        assertTrue(AdsTestSupport.idleUntil(() -> {
            AdsTestSupport.runStartedServices();
            return ready.size() == 3;
        }));
        assertEquals(3000, new File(ready.get(2)).length());
    }

    @Test
    public void wallpaperPermissionIsAskedOnlyWhenNotGranted() {
        AdTemplate ad = server.appAd("Live Sea", "com.example.sea", 10);
        List<PermissionResult> results = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WallpaperHelper.showDownloadPermissionDialog(activity, ad, Manifest.permission.CAMERA, results::add);
        assertTrue(results.get(0).granted);
        WallpaperHelper.showDownloadPermissionDialog(activity, ad, Manifest.permission.RECORD_AUDIO, results::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.get(1).granted);
    }

    @Test
    public void contentSourceTagsAreAddresses() {
        ContentSourceInfo source = new ContentSourceInfo("ks://feed?cursor=abc");
        assertEquals("feed", source.getType());
        assertTrue(source.hasParam("cursor"));
        assertFalse(source.hasParam("other"));
        assertEquals("abc", UrlHelper.getEncodedQueryParam("feed://?cursor=abc", "cursor"));
        assertEquals("", UrlHelper.getEncodedQueryParam("", "cursor"));
        assertFalse(UrlHelper.isTypeOne(source));
        assertTrue(UrlHelper.addSecurityParams("http://a/b").startsWith("http://a/b?"));
    }

    @Test
    public void fragmentPagerKeepsLeftPagesForReuse() {
        SlidePlayViewPager pager = new SlidePlayViewPager(activity, null);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        for (int i = 0; i < 4; i++) {
            pager.getData().add(server.content("clip " + i));
        }
        SlidePlayPagerAdapter adapter = new SlidePlayPagerAdapter(activity.getSupportFragmentManager(), pager);
        List<KsFragment> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            adapter.startUpdate(pager);
            pages.add((KsFragment) adapter.instantiateItem(pager, i));
            adapter.finishUpdate(pager);
        }
        assertNotNull(pages.get(0).getView());
        adapter.destroyItem(pager, 0, pages.get(0));
        adapter.destroyItem(pager, 1, pages.get(1));
        adapter.finishUpdate(pager);
        Object reused = adapter.instantiateItem(pager, 3);
        adapter.finishUpdate(pager);
        assertSame(pages.get(0), reused);
        assertSame(pager.getData().get(3), ((SlidePlayPagerAdapter.PageFragment) reused).template);
    }

    @Test
    public void playerPluginLoaderStopsAtTheConfigWithoutAPlayer() {
        assertFalse(PlayerPluginLoader.isPluginAvailable());
        PlayerPluginLoader.startPlayerCore(activity);
        assertFalse(KwaiPlayerUtils.isPlayerReady());
        try {
            PlayerPluginLoader.init(activity);
            fail();
        } catch (Throwable stop) {
            assertTrue(ContentTestSupport.stopsAtConfig(stop));
        }
        try {
            PlayerPluginLoader.downloadAndInstallPlugin(activity);
            fail();
        } catch (Throwable stop) {
            assertTrue(ContentTestSupport.stopsAtConfig(stop));
        }
    }
}
