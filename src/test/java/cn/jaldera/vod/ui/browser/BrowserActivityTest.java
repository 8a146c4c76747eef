package cn.jaldera.vod.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import app.config.StringTable;

import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.pay.PayActivity;
import cn.jaldera.vod.ui.pay.PayFlows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private VodServer server;
    private BrowserActivity browser;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        PayFlows.startAndSignIn();
        PayActivity pay = PayFlows.openRecharge();
        browser = Robolectric.buildActivity(BrowserActivity.class, PayFlows.payForWeek(pay)).setup().get();
        client = shadowOf(browser.webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        server.stop();
        StringTable.count = 0;
    }

    @Test
    public void loadsThePayPageWithTheSessionCookie() {
        String url = shadowOf(browser.webView).getLastLoadedUrl();
        assertTrue(CookieManager.getInstance().getCookie(url).contains("session="));
        assertTrue(PayFlows.fetch(url).contains("Unpaid"));
    }

    @Test
    public void appLinksGoToTheirAppsAndPagesLoadInPlace() {
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "alipays://platformapi/startapp?appId=1"));
        Intent app = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", app.getDataString());

        String shop = server.baseUrl() + "lvdou_api.php/v1.pay/card_shop";
        client.shouldOverrideUrlLoading(browser.webView, shop);
        assertEquals(shop, shadowOf(browser.webView).getLastLoadedUrl());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void finishesOnTheProviderNotice() {
        client.shouldOverrideUrlLoading(browser.webView, server.baseUrl() + "index.php/payment/notify");
        assertTrue(browser.isFinishing());
    }
}
