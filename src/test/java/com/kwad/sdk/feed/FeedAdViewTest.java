package com.kwad.sdk.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.api.proxy.app.DownloadService;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.kwai.kwai.kwai.FeedPageContext;
import com.kwad.sdk.feed.kwai.kwai.presenter.convert.ConvertButtonPresenter;
import com.kwad.sdk.feed.widget.TextAboveImageView;
import com.kwad.sdk.feed.widget.TextBelowImageView;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.style.StyleManager;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.List;

import kwad.KwadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A feed ad item bound to an ad from the stand-in: its bars, its convert button, its clicks. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdViewTest {
    private KwadServer server;
    private Application app;
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final FeedBaseView.AdClickListener listener = new FeedBaseView.AdClickListener() {
        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onAdShow() {
            heard.add("shown");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appAdShowsItsDownloadBarAndItsClickOpensTheDownloadPage() throws Exception {
        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 1000);
        TextAboveImageView item = new TextAboveImageView(activity);
        item.setAdClickListener(listener);
        item.bindData(ad);
        activity.setContentView(item);
        AdsTestSupport.idleUntil(() -> heard.contains("shown"));

        assertTrue(AdsTestSupport.shows(item.descView, "Play Tower Quest today"));
        assertTrue(AdsTestSupport.shows(item.logoView, "Ad"));
        assertTrue(AdsTestSupport.shows(item.downloadButton, "Download"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.ksad_ad_download_container).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ksad_ad_h5_container).getVisibility());
        assertTrue(ad.mPvReported);

        item.performClick();
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDownloadActivityProxy.class.getName(), page.getComponent().getClassName());
        assertEquals("[shown, clicked]", heard.toString());
        assertTrue(AdsTestSupport.idleUntil(() -> server.reports.stream().anyMatch(r -> "adClick".equals(r.optString("action")))));

        item.findViewById(R.id.ksad_ad_dislike).performClick();
        assertEquals(View.GONE, item.getVisibility());
        assertEquals(2, heard.size());
    }

    @Test
    public void webAdShowsItsOpenBarAndItsClickOpensTheLandingPage() throws Exception {
        AdTemplate ad = server.appAd("Shop", "com.example.shop", 10);
        ad.adInfoList.get(0).adBaseInfo.adOperationType = 2;
        ad.adInfoList.get(0).adConversionInfo.h5Url = "http://127.0.0.1/landing.html";
        TextBelowImageView item = new TextBelowImageView(activity);
        item.bindData(ad);

        assertEquals(View.VISIBLE, item.findViewById(R.id.ksad_ad_h5_container).getVisibility());
        assertTrue(AdsTestSupport.shows(item.findViewById(R.id.ksad_h5_open_btn), "Download"));
        item.findViewById(R.id.ksad_h5_open_btn).performClick();
        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AdWebViewActivityProxy.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/landing.html", page.getStringExtra("url"));
    }

    @Test
    public void convertButtonFollowsTheDownloadAndItsClickDownloads() throws Exception {
        StyleManager.getInstance().init(app);
        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 1000);
        View view = LayoutInflater.from(activity).inflate(R.layout.ksad_feed_item, null);
        ConvertButtonPresenter convert = new ConvertButtonPresenter();
        Presenter presenter = new Presenter();
        presenter.addPresenter(convert);
        presenter.create(view);
        FeedPageContext page = new FeedPageContext();
        page.data = ad;
        page.host = activity;
        page.downloadHelper = new DownloadHelper(ad);
        presenter.bind(page);
        AdsTestSupport.idleUntil(() -> true);
        assertTrue(AdsTestSupport.shows(convert.convertButton, "Download"));

        ad.adInfoList.get(0).status = DownloadStatusManager.STATUS_PROGRESS;
        DownloadStatusManager.getInstance().update(ad);
        AdsTestSupport.idleUntil(() -> true);
        assertEquals(DensityUtil.dip2px(activity, 76), convert.convertButton.getLayoutParams().width);

        ad.adInfoList.get(0).status = DownloadStatusManager.STATUS_FINISHED;
        DownloadStatusManager.getInstance().update(ad);
        AdsTestSupport.idleUntil(() -> true);
        assertTrue(AdsTestSupport.shows(convert.convertButton, "Install"));
        assertEquals(-2, convert.convertButton.getLayoutParams().width);
        assertEquals(activity.getResources().getColor(R.color.ksad_feed_covert_finish), convert.convertButton.getCurrentTextColor());
        StyleManager.getInstance().setThemeMode(1);
        AdsTestSupport.idleUntil(() -> true);
        assertEquals(activity.getResources().getColor(R.color.ksad_feed_covert_finish), convert.convertButton.getCurrentTextColor());
        StyleManager.getInstance().setThemeMode(0);

        ad.adInfoList.get(0).status = DownloadStatusManager.STATUS_IDLE;
        convert.convertButton.performClick();
        assertEquals(DownloadService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AdsTestSupport.idleUntil(() -> server.reports.stream().anyMatch(r -> r.optInt("clickItem") == 83)));
        presenter.destroy();
    }
}
