package cn.jaldera.vod.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.live.LiveActivity;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.play.X5WebActivity;
import cn.jaldera.vod.ui.play.X5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
    }

    private static LiveActivity openLive() {
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.tv_home_live).performClick();
        LiveActivity live = AppFlow.open(LiveActivity.class);
        Screens.waitFor(() -> live.adapter.getItemCount() == 2);
        return live;
    }

    @Test
    public void liveRowOpensItsChannelAndFullScreenPlaysIt() {
        LiveActivity live = openLive();
        AppFlow.row(live.findViewById(R.id.rv_live), 1).performClick();
        X5WebActivity web = AppFlow.open(X5WebActivity.class);
        String page = server.baseUrl() + "live/citycam.html";
        assertEquals(page, ((WebView) web.webView.getView()).getUrl());
        assertEquals("City Cam", web.tvTitle.getText().toString());

        web.findViewById(R.id.tv_full_screen).performClick();
        X5WebViewActivity full = AppFlow.open(X5WebViewActivity.class);
        assertEquals(page, ((WebView) full.webView.getView()).getUrl());
        web.tvClose.performClick();
        assertEquals(true, web.isFinishing());
    }

    @Test
    public void aStreamChannelHasNoTitleOfItsOwn() {
        LiveActivity live = openLive();
        AppFlow.row(live.findViewById(R.id.rv_live), 0).performClick();
        X5WebActivity web = AppFlow.open(X5WebActivity.class);
        String stream = server.baseUrl() + "live/news24.m3u8";
        assertEquals(stream, ((WebView) web.webView.getView()).getUrl());
        assertEquals(stream, web.tvTitle.getText().toString());
        shadowOf(web).clickMenuItem(android.R.id.home);
    }
}
