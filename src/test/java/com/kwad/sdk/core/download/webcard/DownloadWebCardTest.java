package com.kwad.sdk.core.download.webcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.api.proxy.app.DownloadService;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.youxiao.ssp.R;

import java.time.Duration;

import kwad.KwadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download-tips card: shown before an app ad's download, driven by its page's JS commands. */
@RunWith(RobolectricTestRunner.class)
public class DownloadWebCardTest {
    private KwadServer server;
    private Application app;
    private Activity activity;
    private AdTemplate ad;

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = server.appAd("Tower Quest", "com.example.tower", 1000);
        ad.adInfoList.get(0).downloadSafeInfo.windowPopType = DownloadLauncher.WINDOW_POP_BEFORE_DOWNLOAD;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadWebCardPresenter showCard() throws Exception {
        DownloadLauncher.launch(new DownloadLauncher.Builder(activity).setAdTemplate(ad).setDownloadButtonClicked(true));
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        DownloadDialogLayout layout = (DownloadDialogLayout) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        AdsTestSupport.idleUntil(() -> layout.presenter != null);
        return (DownloadWebCardPresenter) AdsTestSupport.child(layout.presenter, 0);
    }

    @Test
    public void cardDownloadsOnConvertAndReportsItsTapWhenClosed() throws Exception {
        DownloadWebCardPresenter card = showCard();
        assertEquals(ad.adInfoList.get(0).downloadSafeInfo.windowPopUrl, Shadows.shadowOf(card.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, card.webView.getVisibility());

        AdsTestSupport.callCommand(card.jsBridge, "getAdData", null);
        AdTemplate answered = new AdTemplate();
        answered.parseJson(AdsTestSupport.lastAnswerJson(card.webView).getJSONObject("data"));
        assertEquals("Tower Quest", answered.adInfoList.get(0).adBaseInfo.appName);
        AdsTestSupport.callCommand(card.jsBridge, "pageState", AdsTestSupport.pageState(1));
        AdsTestSupport.callCommand(card.jsBridge, "convert", "{}");
        assertEquals(DownloadService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AdsTestSupport.callCommand(card.jsBridge, "close", "{}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AdsTestSupport.idleUntil(() -> server.reports.stream().anyMatch(r -> "downloadCardClick".equals(r.optString("action")))));
    }

    @Test
    public void failedPageClosesTheCardWithAnErrorAndNoTapReport() throws Exception {
        DownloadWebCardPresenter card = showCard();
        AdsTestSupport.callCommand(card.jsBridge, "pageState", AdsTestSupport.pageState(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.ksad_page_load_error), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    @Test
    public void failedPageShowsItsErrorOnce() throws Exception {
        AdsTestSupport.callCommand(showCard().jsBridge, "pageState", AdsTestSupport.pageState(0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void silentPageIsClosedAfterItsTime() throws Exception {
        DownloadWebCardPresenter card = showCard();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, card.webView.getVisibility());
    }
}
