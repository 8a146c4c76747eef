package cn.jaldera.vod.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import app.config.StringTable;
import app.util2.ConfigManager;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.browser.BrowserActivity;
import cn.jaldera.vod.ui.widget.HitDialog;
import cn.jaldera.vod.ui.widget.PayDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayRoutes;
import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        PayFlows.startAndSignIn();
    }

    @After
    public void tearDown() {
        server.stop();
        StringTable.count = 0;
    }

    private JsonObject lastOrder() {
        JsonArray orders = PayFlows.pay(server).getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void packagePaysOnThePayPageAndStaysUnpaid() {
        PayActivity activity = PayFlows.openRecharge();
        assertEquals("10", PayFlows.text(activity, R.id.week_money));
        assertEquals("30", PayFlows.text(activity, R.id.month_money));
        assertEquals("300", PayFlows.text(activity, R.id.year_money));
        assertTrue(PayFlows.text(activity, R.id.vip_tv_week_message).contains("1.43"));

        Intent pay = PayFlows.payForWeek(activity);
        JsonObject order = lastOrder();
        assertEquals(10, order.get("money").getAsInt());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, pay).setup().get();
        String url = shadowOf(browser.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl()));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("session="));
        String page = PayFlows.fetch(url);
        assertTrue(page.contains(order.get("orderCode").getAsString()));
        assertTrue(page.contains("Unpaid"));

        ShadowToast.reset();
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null);
        Screens.waitFor(() -> activity.findFragment(PayFragment.class).orderCode == null);
        assertNotNull(Screens.lastToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof HitDialog);
        assertEquals(0, order.get("status").getAsInt());
    }

    @Test
    public void paidOrderOffersTheVipExchange() {
        PayActivity activity = PayFlows.openRecharge();
        Intent pay = PayFlows.payForWeek(activity);
        PayRoutes.markPaid(server, lastOrder().get("orderCode").getAsString());
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);

        HitDialog offer = PayFlows.dialog(HitDialog.class);
        offer.findViewById(R.id.tv_hit_ok).performClick();
        PayFlows.waitForToast("VIP extended by 7 days; 120 points left");
        JsonObject user = PayFlows.user(server);
        assertEquals("Gold", user.getAsJsonObject("group").get("groupName").getAsString());
        assertTrue(user.get("vipUntil").getAsLong() > System.currentTimeMillis() / 1000 + 6 * 86400);
    }

    @Test
    public void typedAmountNeedsAWholeNumber() {
        PayActivity activity = PayFlows.openRecharge();
        ((EditText) activity.findViewById(R.id.etMoney)).setText("12.5");
        activity.findViewById(R.id.tvMoney).performClick();
        assertNotNull(Screens.lastToast());
        assertEquals(0, PayFlows.pay(server).getAsJsonArray("orders").size());

        ((EditText) activity.findViewById(R.id.etMoney)).setText("12");
        activity.findViewById(R.id.tvMoney).performClick();
        PayFlows.dialog(PayDialog.class);
        assertEquals(120, lastOrder().get("points").getAsInt());
    }

    @Test
    public void cardCodeBuysPointsOnce() {
        StringTable.count = 2;
        Intent intent = new Intent().putExtra(PayActivity.EXTRA_TYPE, PayActivity.TYPE_RECHARGE);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        Screens.waitFor(() -> PayFlows.shown(activity, R.id.iv_play_km) && !PayFlows.shown(activity, R.id.iv_play_s));

        ((EditText) activity.findViewById(R.id.etCardPassword)).setText("VOD-7Q2K-0001");
        activity.findViewById(R.id.tvCard).performClick();
        PayFlows.waitForToast("Card redeemed: 300 points added, 420 in all");
        activity.findViewById(R.id.tvCard).performClick();
        PayFlows.waitForToast("this card code has been used");
        assertEquals(420, PayFlows.user(server).get("points").getAsInt());
    }

    @Test
    public void userTabEntriesAndSwitchesPickTheBlocks() {
        StringTable.count = 1;
        Intent online = new Intent().putExtra(PayActivity.EXTRA_TYPE, PayActivity.TYPE_RECHARGE);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, online).setup().get();
        Screens.waitFor(() -> !PayFlows.text(activity, R.id.tvHit).isEmpty());
        assertTrue(PayFlows.shown(activity, R.id.iv_play_s));
        assertFalse(PayFlows.shown(activity, R.id.iv_play_km));
        assertFalse(PayFlows.shown(activity, R.id.play_title1));

        PayFlows.pay(server).addProperty("cardShop", false);
        StringTable.count = 2;
        PayActivity noShop = Robolectric.buildActivity(PayActivity.class, online).setup().get();
        Screens.waitFor(() -> !PayFlows.text(noShop, R.id.tvHit).isEmpty());
        assertFalse(PayFlows.shown(noShop, R.id.iv_play_km));
        assertTrue(PayFlows.shown(noShop, R.id.iv_play_s));

        StringTable.count = 3;
        PayActivity neither = Robolectric.buildActivity(PayActivity.class).setup().get();
        Screens.waitFor(() -> !PayFlows.text(neither, R.id.week_money).isEmpty());
        assertFalse(PayFlows.shown(neither, R.id.iv_play_s));
        assertFalse(PayFlows.shown(neither, R.id.iv_play_km));
        assertTrue(PayFlows.shown(neither, R.id.play_title1));
    }

    @Test
    public void missingSwitchesHideOnlinePayAndPackages() {
        JsonObject start = server.data.getAsJsonObject("start");
        start.remove("paySwitch");
        start.remove("vipSwitch");
        PayFlows.startApp();
        Screens.waitFor(() -> ConfigManager.Companion.getInstance().getStartBean("").getPaySwitch() == null);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        Screens.waitFor(() -> !PayFlows.text(activity, R.id.tvHit).isEmpty());
        assertFalse(PayFlows.shown(activity, R.id.iv_play_s));
        assertFalse(PayFlows.shown(activity, R.id.play_title));
        assertTrue(PayFlows.shown(activity, R.id.iv_play_km));
    }

    @Test
    public void payTipLinkOpensTheCardShop() {
        PayActivity activity = PayFlows.openRecharge();
        Screens.waitFor(() -> !PayFlows.text(activity, R.id.tvHit).isEmpty());
        PayFlows.installBrowser(server.baseUrl() + "shop/cards");
        activity.findViewById(R.id.tvOnlinePay).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(PayFlows.fetch(view.getDataString()).contains("Card codes"));
    }
}
