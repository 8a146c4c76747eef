package cn.jaldera.vod.ui.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.pay.PayFlows;
import cn.jaldera.vod.ui.share.ShareActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class ExpandCenterActivityTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        PayFlows.startAndSignIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int badge(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void centreShowsLevelTiersAndItsLinks() {
        ExpandCenterActivity centre = Robolectric.buildActivity(ExpandCenterActivity.class).setup().get();
        Screens.waitFor(() -> !PayFlows.text(centre, R.id.tv_nick).isEmpty() && !PayFlows.text(centre, R.id.tv_count5).isEmpty());
        assertEquals("Lin", PayFlows.text(centre, R.id.tv_nick));
        assertEquals(R.drawable.vip4, badge(centre.findViewById(R.id.iv_start_level)));
        assertEquals(R.drawable.vip5, badge(centre.findViewById(R.id.iv_end_level)));
        assertTrue(PayFlows.text(centre, R.id.tv_next).contains("25"));
        assertTrue(PayFlows.text(centre, R.id.tv_count1).contains("3"));
        assertTrue(PayFlows.text(centre, R.id.tv_person4).contains("20"));
        assertTrue(PayFlows.text(centre, R.id.tv_count5).contains("100"));

        centre.findViewById(R.id.tv_my_expand).performClick();
        assertEquals(MyExpandActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.rl_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPromotionsPageRefreshAndLoadMore() {
        MyExpandActivity mine = Robolectric.buildActivity(MyExpandActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rvExpand);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(PayFlows.text(mine, R.id.tv_total).startsWith("25"));
        assertEquals("Zhu", PayFlows.rowText(list, 0, R.id.tv_name));
        assertEquals("2025", PayFlows.rowText(list, 0, R.id.tv_id));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date((1700000000L + 24 * 3600) * 1000));
        assertEquals(time, PayFlows.rowText(list, 0, R.id.tv_time));

        SmartRefreshLayout refresh = mine.findViewById(R.id.refreshLayout);
        assertFalse(refresh.isNoMoreData());
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertTrue(refresh.isNoMoreData());
        assertEquals("Ada", PayFlows.rowText(list, 24, R.id.tv_name));

        assertTrue(refresh.autoRefresh());
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Zhu", PayFlows.rowText(list, 0, R.id.tv_name));
        mine.findViewById(R.id.rl_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
