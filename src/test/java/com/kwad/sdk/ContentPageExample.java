package com.kwad.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity;
import com.kwad.sdk.contentalliance.coupon.CouponWebActivity;
import com.kwad.sdk.contentalliance.detail.wallpaper.download.WallpaperHelper;
import com.kwad.sdk.contentalliance.home.AppInstallHelper;
import com.kwad.sdk.contentalliance.home.ContentHomeFragment;
import com.kwad.sdk.contentalliance.home.HomePrefetcher;
import com.kwad.sdk.contentalliance.home.HomeStateConfig;
import com.kwad.sdk.contentalliance.home.HomeTemplateCache;
import com.kwad.sdk.contentalliance.home.autoplay.HomeRefreshPresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.login.LoginDialog;
import com.kwad.sdk.contentalliance.tube.TubeEpisodePresenter;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.core.download.DownloadListener;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.video.kwai.PlayerPluginLoader;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;
import com.kwad.sdk.mvp.Presenter;

import java.io.File;
import java.util.Collections;

import kwad.KwadServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The embedding app's part for the SDK's content page (README): starts the SDK against its stand-in
 * hosts, lets its activity add the content page for its slot, and follows each job as far as the
 * SDK's config lets it, printing what each gives and where it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPageExample {
    @Test
    public void run() throws Exception {
        KwadServer server = ContentTestSupport.startSdk();
        for (int i = 0; i < 6; i++) {
            server.content("clip " + i);
        }
        server.appAd("Tower Quest", "com.example.tower", 1000).adInfoList.get(0).adBaseInfo.adCacheSecond = 3600;

        // The host's activity adds the content page for its slot.
        FragmentActivity activity = ContentTestSupport.activity();
        ContentHomeFragment page = ContentHomeFragment.newInstance(ContentTestSupport.scene());
        Throwable stop = ContentTestSupport.openPage(activity, page);
        System.out.println("content page: added for slot " + page.scene.getPosId() + " (page " + page.scene.getPageScene()
                + "), stops at the config = " + ContentTestSupport.stopsAtConfig(stop));

        // Past that stop, the page's state and its pager as the page builds them.
        HomeStateConfig state = ContentTestSupport.pageState(activity, page);
        Presenter pager = new Presenter();
        pager.addPresenter(new HomeRefreshPresenter());
        pager.create(page.rootView);
        try {
            pager.bind(state);
        } catch (Throwable firstLoad) {
            System.out.println("home feed: first load stops at the template cache's config = "
                    + ContentTestSupport.stopsAtConfig(firstLoad));
        }
        // A page handed ahead (the path the cache's stop leaves), then the next page from the host.
        state = ContentTestSupport.pageState(activity, page);
        for (AdTemplate clip : server.feed.subList(0, 3)) {
            AdTemplate handed = new AdTemplate();
            handed.parseJson(clip.toJson());
            handed.mRequestCount = 1;
            AppInstallHelper.templates.add(handed);
        }
        pager = new Presenter();
        pager.addPresenter(new HomeRefreshPresenter());
        pager.create(page.rootView);
        pager.bind(state);
        SlidePlayViewPager slides = state.slidePlayViewPager;
        AdsTestSupport.idleUntil(() -> slides.getData().size() == 3);
        slides.setCurrentItem(2, false);
        AdsTestSupport.idleUntil(() -> slides.getData().size() == 6);
        StringBuilder captions = new StringBuilder();
        for (AdTemplate item : slides.getData()) {
            captions.append('"').append(item.photoInfo.baseInfo.videoDesc).append("\" ");
        }
        System.out.println("home feed: " + captions + "(the second page from the host)");
        shadowOf(Looper.getMainLooper()).idle();

        // The slot's templates loaded ahead and cached.
        HomePrefetcher.requestScenes(Collections.<KsScene>singletonList(ContentTestSupport.scene()));
        AdsTestSupport.idleUntil(() -> !HomeTemplateCache.getInstance().templateMap.isEmpty());
        System.out.println("prefetch: cached " + HomeTemplateCache.getInstance().templateMap.get(90009001L).size()
                + " template(s); prefetching videos = " + HomePrefetcher.isPrefetchEnabled() + " (no player plugin)");

        // A tube's episodes, the coupon page opened through the host's stand-in activity, a wallpaper's file.
        TubeEpisodeDetailParam tube = new TubeEpisodeDetailParam();
        tube.mTubeId = 5;
        tube.mTotalEpisodeCount = 6;
        server.episodes.put(5L, new java.util.ArrayList<>(server.feed));
        TubeEpisodePresenter episodes = new TubeEpisodePresenter(ContentTestSupport.scene(), tube);
        episodes.loadData(false, false, 0);
        AdsTestSupport.idleUntil(() -> episodes.templates.size() == 6);
        System.out.println("tube: " + episodes.templates.size() + " episodes loaded");
        WebViewInfo coupon = new WebViewInfo();
        coupon.primaryValue = server.files.put("pages/coupon.html", "<html><body>coupon</body></html>".getBytes());
        CouponWebActivity.launch(activity, coupon);
        Activity host = Robolectric.buildActivity(BaseFragmentActivity.FragmentActivity6.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        CouponWebActivity couponPage = Robolectric.buildActivity(CouponWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        System.out.println("coupon page: loads " + shadowOf(couponPage.webView).getLastLoadedUrl());
        AdTemplate wallpaper = server.appAd("Live Sea", "com.example.sea", 4000);
        String[] file = new String[1];
        WallpaperHelper.downloadWallpaper(activity, wallpaper, new DownloadListener() {
            @Override
            public void onFileReady(String url, String path) {
                file[0] = path;
            }
        });
        AdsTestSupport.idleUntil(() -> file[0] != null);
        System.out.println("wallpaper: file ready, " + new File(file[0]).length() + " bytes");

        try {
            new LoginDialog(activity, (code, value) -> { }).show();
        } catch (Throwable loginStop) {
            System.out.println("login dialog: page bridge ready, stops at the config = " + ContentTestSupport.stopsAtConfig(loginStop));
        }
        try {
            PlayerPluginLoader.init(activity);
        } catch (Throwable pluginStop) {
            System.out.println("player plugin: stops at the config = " + ContentTestSupport.stopsAtConfig(pluginStop));
        }
        AppInstallHelper.clearTemplates();
        server.stop();
    }
}
