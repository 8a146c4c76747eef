package com.kwad.sdk.contentalliance.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ContentTestSupport;
import com.kwad.sdk.DetailTestSupport;
import com.kwad.sdk.contentalliance.detail.aggregate.AggregateEntrancePresenter;
import com.kwad.sdk.contentalliance.detail.ecommerce.GoodsCardPresenter;
import com.kwad.sdk.contentalliance.detail.ecommerce.PatchAdPresenter;
import com.kwad.sdk.contentalliance.detail.kwai.playback.KwaiPlayPresenter;
import com.kwad.sdk.contentalliance.detail.kwai.playback.StayDurationPresenter;
import com.kwad.sdk.contentalliance.detail.photo.bottompanel.BottomPanelParams;
import com.kwad.sdk.contentalliance.detail.photo.bottompanel.BottomPanelView;
import com.kwad.sdk.contentalliance.detail.photo.bottompanel.DislikePanel;
import com.kwad.sdk.contentalliance.detail.photo.newui.debug.DebugViewPresenter;
import com.kwad.sdk.contentalliance.detail.photo.newui.guide.AuthorIconPresenter;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The video detail page's parts, bound to its context as the page binds it, against the SDK's stand-in hosts. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private KwadServer server;
    private FragmentActivity activity;
    private AdTemplate video;
    private DetailCallerContext page;

    @Before
    public void start() throws Exception {
        server = DetailTestSupport.startSdk();
        video = DetailTestSupport.asLoaded(DetailTestSupport.video(server, "harbour at dusk", 501));
        DetailTestSupport.knowVideo(video);
        activity = ContentTestSupport.activity();
        page = DetailTestSupport.detailPage(activity, video);
    }

    @After
    public void stop() {
        DetailTestSupport.stopSdk(server);
    }

    private Presenter bind(Presenter... parts) {
        Presenter presenter = new Presenter();
        for (Presenter part : parts) {
            presenter.addPresenter(part);
        }
        presenter.create(page.hostFragment.getView());
        presenter.bind(page);
        return presenter;
    }

    @Test
    public void playAndStayAreReportedFromEnterToLeave() throws Exception {
        bind(new KwaiPlayPresenter(), new StayDurationPresenter());
        for (PageListener listener : page.pageListeners) {
            listener.onPageEnter();
        }
        ShadowLooper.idleMainLooper();
        page.homeConfig.visibilityTracker.notifyStatusChanged();
        page.videoPlayer.start(false);
        ShadowLooper.idleMainLooper();
        page.videoPlayer.play();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        page.videoPlayer.pause();
        for (PageListener listener : page.pageListeners) {
            listener.onPageLeave();
        }
        // Each report is sent from its own worker thread, so they reach the host in any order.
        assertTrue(AdsTestSupport.idleUntil(() -> DetailTestSupport.reports(server, "playDuration") == 1
                && DetailTestSupport.reports(server, "pageShow") == 1 && DetailTestSupport.reports(server, "stayDuration") == 1
                && DetailTestSupport.reports(server, "playPause") == 1));
        assertEquals(1, page.homeConfig.shownCount);
    }

    @Test
    public void elevenTapsOnTheDebugViewCopyTheDeviceThePhotoAndTheApp() {
        bind(new DebugViewPresenter());
        android.view.View debug = page.hostFragment.getView().findViewById(R.id.ksad_photo_debug_view);
        for (int i = 0; i < 11; i++) {
            debug.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains(String.valueOf(video.photoInfo.baseInfo.photoId)));
        assertTrue(copied.contains("90009"));
    }

    @Test
    public void theBottomPanelsLinkButtonCopiesTheShareAddressFromTheHost() throws Exception {
        BottomPanelView panel = new BottomPanelView(activity);
        List<Presenter> used = new ArrayList<>();
        panel.addListener(new BottomPanelView.PanelListener() {
            @Override
            public void onPanelClick() {
            }

            @Override
            public void onPanelEvent(Presenter item) {
                used.add(item);
            }
        });
        panel.bind(new BottomPanelParams.Builder().setAdTemplate(video).setShowAction(true).build());
        ViewGroup buttons = panel.findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        buttons.getChildAt(0).performClick();
        assertTrue(AdsTestSupport.idleUntil(() -> !used.isEmpty()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "/share/photo/" + video.photoInfo.baseInfo.photoId,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(AdsTestSupport.idleUntil(() -> DetailTestSupport.reports(server, "share") == 1));
    }

    @Test
    public void aProductsLinkButtonCopiesItsLinkCode() {
        PhotoInfo.ProductInfo.ProductDetail product = new PhotoInfo.ProductInfo.ProductDetail();
        product.linkCode = "LINK-7";
        video.photoInfo.productInfo.productDetail = product;
        BottomPanelView panel = new BottomPanelView(activity);
        panel.bind(new BottomPanelParams.Builder().setAdTemplate(video).setShowAction(true).build());
        ((ViewGroup) panel.findViewById(R.id.ksad_photo_bottom_panel_buttons_layout)).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LINK-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theGoodsCardShowsItsProductAndSlidesInAndOut() {
        AdStyleInfo.PlayDetailInfo.PatchEcInfo product = new AdStyleInfo.PlayDetailInfo.PatchEcInfo();
        product.strongStyleTitle = "Rain jacket";
        product.strongStyleItemPrice = "99.00";
        product.strongStyleEnableClose = true;
        AdTemplate ad = server.appAd("Shop", "com.example.shop", 100);
        ad.adInfoList.get(0).adStyleInfo = new AdStyleInfo();
        ad.adInfoList.get(0).adStyleInfo.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
        ad.adInfoList.get(0).adStyleInfo.playDetailInfo.patchAdInfo = product;
        DetailBasePresenter detail = new DetailBasePresenter();
        bind(detail);
        FrameLayout frame = new FrameLayout(activity);
        FrameLayout bar = new FrameLayout(activity);
        List<String> heard = new ArrayList<>();
        GoodsCardPresenter card = new GoodsCardPresenter(detail, bar, frame, ad, new PatchAdPresenter.PatchAdListener() {
            @Override
            public void onAdDismissed() {
                heard.add("dismissed");
            }

            @Override
            public void onClick(android.view.View view) {
                heard.add("click");
            }

            @Override
            public void onAdViewed(android.view.View view) {
                heard.add("viewed");
            }
        });
        TextView title = frame.findViewById(R.id.goodTitleView);
        assertTrue(title.getText().toString().endsWith("Rain jacket"));
        assertTrue(((TextView) frame.findViewById(R.id.goodPriceView)).getText().toString().endsWith("99.00"));
        card.bind();
        assertEquals(android.view.View.VISIBLE, card.goodCardView.getVisibility());
        frame.findViewById(R.id.closeView).performClick();
        assertEquals(List.of("dismissed", "viewed"), heard);
        card.release();
        assertEquals(android.view.View.GONE, card.goodCardView.getVisibility());
    }

    @Test
    public void partsThatReadTheConfigStopAtItsEmptyTable() {
        assertTrue(ContentTestSupport.stopsAtConfig(failure(() -> bind(new AggregateEntrancePresenter()))));
        assertTrue(ContentTestSupport.stopsAtConfig(failure(() -> bind(new AuthorIconPresenter()))));
        assertTrue(ContentTestSupport.stopsAtConfig(failure(() -> new DislikePanel(activity))));
        assertTrue(ContentTestSupport.stopsAtConfig(failure(() -> new BottomPanelView(activity)
                .bind(new BottomPanelParams.Builder().setAdTemplate(video).setShowShare(true).build()))));
        // The e-commerce patch's own table is empty: it cannot be made.
        assertTrue(failure(PatchAdPresenter::new) instanceof ArrayIndexOutOfBoundsException);
    }

    private static Throwable failure(Runnable part) {
        try {
            part.run();
            return null;
        } catch (Throwable stop) {
            return stop;
        }
    }
}
