package cn.jaldera.vod.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.pay.PayFlows;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class GoldWithdrawActivityTest {
    private VodServer server;
    private GoldWithdrawActivity activity;
    private RecyclerView records;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        PayFlows.startAndSignIn();
        activity = Robolectric.buildActivity(GoldWithdrawActivity.class).setup().get();
        records = activity.findViewById(R.id.rvRecord);
        Screens.waitFor(() -> records.getAdapter().getItemCount() == 10 && !PayFlows.text(activity, R.id.tvWithdrawHit).isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fill(String account, String name, String money) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etMoney)).setText(money);
        ShadowToast.reset();
        activity.findViewById(R.id.tvFinish).performClick();
    }

    @Test
    public void showsTipBalanceAndPagedRecords() {
        assertEquals("120", PayFlows.text(activity, R.id.tvPoints));
        assertEquals("3.50", PayFlows.text(activity, R.id.tvCoin));
        assertTrue(PayFlows.text(activity, R.id.tvWithdrawHit).startsWith("Coins can be withdrawn"));
        assertEquals("3.00", PayFlows.rowText(records, 0, R.id.tvMoney));
        assertEquals("30", PayFlows.rowText(records, 0, R.id.tvPoints));
        String first = PayFlows.rowText(records, 0, R.id.tvStatus);
        assertFalse(first.equals(PayFlows.rowText(records, 1, R.id.tvStatus)));
        assertFalse(first.equals(PayFlows.rowText(records, 2, R.id.tvStatus)));
        assertTrue(first.equals(PayFlows.rowText(records, 3, R.id.tvStatus)));

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(() -> records.getAdapter().getItemCount() == 12);
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(refresh::isNoMoreData);
        assertEquals(12, records.getAdapter().getItemCount());
    }

    @Test
    public void formPostsAWithdrawalAndReloadsTheRecords() {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        fill("lin@example.com", "Lin", "2");
        PayFlows.waitForToast("Withdrawal of 2.00 yuan to WeChat lin@example.com requested");
        Screens.waitFor(() -> records.getAdapter().getItemCount() == 10 && PayFlows.rowText(records, 0, R.id.tvMoney).equals("2.00"));
        assertTrue(PayFlows.rowText(records, 3, R.id.tvStatus).equals(PayFlows.rowText(records, 0, R.id.tvStatus)));
        assertEquals("1.50", PayFlows.user(server).get("coin").getAsString());

        fill("lin@example.com", "Lin", "5");
        PayFlows.waitForToast("not enough coins: 1.50 held");
    }

    @Test
    public void emptyFieldsAreRefusedOneByOne() {
        int before = PayFlows.pay(server).getAsJsonArray("withdrawals").size();
        fill("", "Lin", "1");
        String noAccount = Screens.lastToast();
        fill("lin@example.com", "", "1");
        String noName = Screens.lastToast();
        fill("lin@example.com", "Lin", " ");
        String noMoney = Screens.lastToast();
        assertNotNull(noAccount);
        assertFalse(noAccount.equals(noName));
        assertFalse(noName.equals(noMoney));
        assertNotNull(noMoney);
        assertEquals(before, PayFlows.pay(server).getAsJsonArray("withdrawals").size());
    }
}
