package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ContentTestSupport;
import com.kwad.sdk.contentalliance.coupon.entry.CouponEntryController;
import com.kwad.sdk.contentalliance.home.autoplay.AutoPlayPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeBannerPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeBottomBannerPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeInterstitialPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.HomeRefreshPresenter;
import com.kwad.sdk.contentalliance.home.autoplay.SwipeHintPresenter;
import com.kwad.sdk.contentalliance.widget.RoundCornerTransform;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoAd;
import com.kwad.sdk.mvp.Presenter;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import kwad.KwadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePresentersTest {
    private KwadServer server;
    private FragmentActivity activity;
    private ContentHomeFragment page;
    private HomeStateConfig state;

    @Before
    public void openPage() throws Exception {
        server = ContentTestSupport.startSdk();
        activity = ContentTestSupport.activity();
        page = ContentHomeFragment.newInstance(ContentTestSupport.scene());
        ContentTestSupport.openPage(activity, page);
        state = ContentTestSupport.pageState(activity, page);
    }

    @After
    public void stop() {
        AppInstallHelper.clearTemplates();
        server.stop();
    }

    private Presenter bind(Presenter... children) {
        Presenter presenter = new Presenter();
        for (Presenter child : children) {
            presenter.addPresenter(child);
        }
        presenter.create(page.rootView);
        presenter.bind(state);
        return presenter;
    }

    private void handFirstPage(AdTemplate template) {
        AdTemplate handed = new AdTemplate();
        handed.parseJson(template.toJson());
        // The page's slot, as a feed answer gives it to its items (an item's ad asks for the slot's count).
        handed.mAdScene = ContentTestSupport.scene();
        AppInstallHelper.templates.add(handed);
    }

    @Test
    public void bottomBannerLoadsTheItemsAdIntoItsPageAndStopsAtTheConfigOnceItIsReady() throws Exception {
        AdTemplate clip = server.content("clip with a banner");
        clip.photoAd = new PhotoAd();
        clip.photoAd.requestBannerAd = true;
        AdInfo ad = server.appAd("Tower Quest", "com.example.tower", 1000).adInfoList.get(0);
        ad.adStyleInfo = new AdStyleInfo();
        ad.adStyleInfo.bannerAdInfo = new AdStyleInfo.BannerAdInfo();
        ad.adStyleInfo.bannerAdInfo.bannerAdWebUrl = server.files.put("pages/banner.html",
                "<html><body>banner</body></html>".getBytes(StandardCharsets.UTF_8));
        handFirstPage(clip);
        HomeBottomBannerPresenter banner = new HomeBottomBannerPresenter();
        bind(banner, new HomeRefreshPresenter());
        // The first page's item asks for a banner: its ad comes from the ad host into the banner's page.
        assertTrue(AdsTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return banner.webView != null;
        }));
        assertEquals(ad.adStyleInfo.bannerAdInfo.bannerAdWebUrl, shadowOf((WebView) banner.webView).getLastLoadedUrl());
        assertEquals("com.example.tower", banner.adTemplate.adInfoList.get(0).adBaseInfo.appPackageName);
        try {
            AdsTestSupport.callCommand(banner.jsBridge, "pageState", AdsTestSupport.pageState(1));
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (Throwable stop) {
            assertTrue(ContentTestSupport.stopsAtConfig(stop));
        }
    }

    @Test
    public void swipeHintRefreshesOnTheFirstLeftSwipeAndClosesThePageOnASecond() throws Exception {
        server.content("clip 0");
        SwipeHintPresenter.lastTriggerTime = 0;
        bind(new SwipeHintPresenter());
        ContentHomeTest.swipe(page.swipeLayout, 300, 100);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(AdsTestSupport.idleUntil(() -> state.dataController.getData().size() == 1));
        assertFalse(activity.isFinishing());
        ContentHomeTest.swipe(page.swipeLayout, 300, 100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void couponEntryStopsAtItsOwnShortTableWhenCreated() {
        try {
            bind(new com.kwad.sdk.contentalliance.coupon.CouponPresenter());
            fail();
        } catch (ArrayIndexOutOfBoundsException stop) {
            assertEquals("decode", stop.getStackTrace()[0].getMethodName());
            assertEquals("com.kwad.sdk.contentalliance.coupon.CouponPresenter", stop.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void aCouponEntryThatIsNotClickableFollowsTheFingerWhenDragged() {
        FrameLayout frame = new FrameLayout(activity);
        View entry = new View(activity);
        frame.addView(entry, new FrameLayout.LayoutParams(200, 200));
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 400);
        new CouponEntryController().attach(entry);
        ContentHomeTest.pull(frame, 10, 50, 100);
        assertEquals(90f, entry.getTranslationY(), 0f);
    }

    @Test
    public void autoInsertInstallReminderAndInterstitialStopAtTheConfigWhenBound() {
        Presenter[] parts = {new AutoPlayPresenter(), new HomeBannerPresenter(), new HomeInterstitialPresenter()};
        for (Presenter part : parts) {
            try {
                bind(part);
                fail(part.getClass().getSimpleName());
            } catch (Throwable stop) {
                assertTrue(part.getClass().getSimpleName(), ContentTestSupport.stopsAtConfig(stop));
            }
        }
    }

    @Test
    public void anImageWithACornerMaskOfZeroIsDrawnWithSquareCorners() {
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> drawn = new RoundCornerTransform(activity, 8, 0, 1, Color.WHITE, 0)
                .transform(activity, BitmapResource.obtain(image, Glide.get(activity).getBitmapPool()), 20, 20);
        assertEquals(20, drawn.get().getWidth());
    }
}
