package com.kwad.sdk.reflux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.api.proxy.app.DownloadService;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.reflux.kwai.RefluxCardView;

import java.util.ArrayList;
import java.util.List;

import kwad.KwadServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The reflux ad card: bound to its ad, its show and clicks reported with the card's own value. */
@RunWith(RobolectricTestRunner.class)
public class RefluxCardTest {
    private KwadServer server;

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardShowsItsAdAndItsButtonDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 1000);
        ad.impAdExtra = "reflux-7";
        List<String> heard = new ArrayList<>();
        RefluxCardView card = new RefluxCardView(activity);
        card.setAdClickListener(new FeedBaseView.AdClickListener() {
            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onAdShow() {
                heard.add("shown");
            }
        });
        card.bindData(new RefluxData(ad, new DownloadHelper(ad)));
        card.bindData(null);
        activity.setContentView(card);
        assertTrue(AdsTestSupport.idleUntil(() -> heard.contains("shown")));
        assertTrue(AdsTestSupport.shows(card.titleView, "Tower Quest"));
        assertTrue(AdsTestSupport.shows(card.descView, "Play Tower Quest today"));
        assertTrue(AdsTestSupport.shows(card.complianceView, "Tower Quest | 1.0"));
        assertTrue(AdsTestSupport.shows(card.downloadProgressView, "Download"));

        card.downloadProgressView.performClick();
        Intent download = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        card.performClick();
        assertEquals("[shown, clicked, clicked]", heard.toString());
        assertTrue(AdsTestSupport.idleUntil(() -> server.reports.stream().filter(r -> "adClick".equals(r.optString("action")))
                .allMatch(r -> "reflux-7".equals(reportInfo(r).optString("refluxParam"))) && server.reports.size() >= 3));

        // The button follows the download; a new card of the downloaded app offers the install too.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        assertTrue(AdsTestSupport.idleUntil(() -> AdsTestSupport.shows(card.downloadProgressView, "Install")));
        RefluxCardView again = new RefluxCardView(activity);
        again.bindData(new RefluxData(ad, new DownloadHelper(ad)));
        assertTrue(AdsTestSupport.shows(again.downloadProgressView, "Install"));
    }

    private static JSONObject reportInfo(JSONObject report) {
        JSONObject info = report.optJSONObject("reportInfo");
        return info == null ? new JSONObject() : info;
    }
}
