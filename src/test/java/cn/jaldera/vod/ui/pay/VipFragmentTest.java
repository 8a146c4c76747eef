package cn.jaldera.vod.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.config.StringTable;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.expand.ExpandCenterActivity;
import cn.jaldera.vod.ui.widget.HitDialog;

import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {
    private VodServer server;
    private ActivityController<PayActivity> controller;
    private PayActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        PayFlows.startAndSignIn();
        StringTable.count = 3;
        Intent vip = new Intent().putExtra(PayActivity.EXTRA_TYPE, PayActivity.TYPE_VIP);
        controller = Robolectric.buildActivity(PayActivity.class, vip).setup();
        activity = controller.get();
        Screens.waitFor(() -> !PayFlows.text(activity, R.id.tv_score_year).isEmpty() && PayFlows.shown(activity, R.id.rlProxy));
    }

    @After
    public void tearDown() {
        server.stop();
        StringTable.count = 0;
    }

    private HitDialog ask(int row) {
        activity.findViewById(row).performClick();
        return PayFlows.dialog(HitDialog.class);
    }

    @Test
    public void rowsShowPointsAndAskBeforeExchanging() {
        assertEquals(activity.getString(R.string.pay_title_vip), PayFlows.text(activity, R.id.tv_pay_title));
        assertTrue(PayFlows.text(activity, R.id.tv_score_day).startsWith("20"));
        assertTrue(PayFlows.text(activity, R.id.tv_score_week).startsWith("100"));
        assertTrue(PayFlows.text(activity, R.id.tv_score_month).startsWith("300"));
        assertTrue(PayFlows.text(activity, R.id.tv_score_year).startsWith("3000"));
        assertTrue(PayFlows.text(activity, R.id.tvProxyPoints).startsWith("100"));

        HitDialog week = ask(R.id.rlWeek);
        assertEquals(activity.getString(R.string.week_upgrade_hit_s, PayFlows.text(activity, R.id.tv_score_week)), week.getMessage());
        week.findViewById(R.id.tv_hit_cancel).performClick();
        assertEquals(120, PayFlows.user(server).get("points").getAsInt());

        ask(R.id.rlDay).findViewById(R.id.tv_hit_ok).performClick();
        PayFlows.waitForToast("VIP extended by 1 day; 100 points left");
        assertEquals("Gold", PayFlows.user(server).getAsJsonObject("group").get("groupName").getAsString());

        ask(R.id.rlYear).findViewById(R.id.tv_hit_ok).performClick();
        PayFlows.waitForToast("not enough points: 3000 needed, 100 held");
    }

    @Test
    public void becomeAgentOnceAndOpenThePromotionCentre() {
        activity.findViewById(R.id.rlProxy).performClick();
        PayFlows.waitForToast("You are an agent now; 20 points left");
        assertEquals("yes", PayFlows.user(server).get("isAgent").getAsString());
        activity.findViewById(R.id.rlProxy).performClick();
        PayFlows.waitForToast("you are an agent already");

        activity.findViewById(R.id.rlPublic).performClick();
        assertEquals(ExpandCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExchangeAnsweredAfterTheScreenIsClosedShowsNothing() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.route("api/vip/exchange", call -> {
            asked.countDown();
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("msg", "VIP extended by 1 day");
            return reply;
        });
        ask(R.id.rlDay).findViewById(R.id.tv_hit_ok).performClick();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        controller.pause().stop().destroy();
        answer.countDown();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            assertNotEquals("VIP extended by 1 day", Screens.lastToast());
        }
    }
}
