package cn.jaldera.vod.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.play.NewPlayActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.rank.RankFragment;
import cn.jaldera.vod.ui.rank.RankListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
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

    private static RankListFragment page(RankFragment rank, int position) {
        rank.vp_rank.setCurrentItem(position);
        Screens.waitFor(() -> pageAt(rank, position) != null && pageAt(rank, position).loaded);
        return pageAt(rank, position);
    }

    private static RankListFragment pageAt(RankFragment rank, int position) {
        for (Fragment fragment : rank.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RankListFragment
                    && RankFragment.RANK_TYPES[position].equals(((RankListFragment) fragment).rankType)) {
                return (RankListFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void ranksByEachCountAndARowOpensTheVideo() {
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.tv_tab_rank).performClick();
        RankFragment rank = main.findFragment(RankFragment.class);

        RankListFragment total = page(rank, 0);
        assertEquals("River Town", total.items.get(0).getVodName());
        assertEquals("Night Shift", total.items.get(1).getVodName());
        assertEquals("Updated 2021-06-01 08:00", rank.hot_data_up_time.getText().toString());

        RankListFragment today = page(rank, 1);
        assertEquals("Silent Bell", today.items.get(0).getVodName());
        RankListFragment week = page(rank, 2);
        assertEquals("Sky Whale", week.items.get(1).getVodName());
        RankListFragment month = page(rank, 3);
        assertEquals("Sky Whale", month.items.get(1).getVodName());

        RecyclerView list = today.getView().findViewById(R.id.rv_rank);
        AppFlow.row(list, 0).performClick();
        Intent play = AppFlow.nextStarted();
        assertEquals(NewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(112, play.getIntExtra(PlayActivity.EXTRA_VOD_ID, 0));
    }
}
