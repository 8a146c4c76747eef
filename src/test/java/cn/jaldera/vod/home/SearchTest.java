package cn.jaldera.vod.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.feedback.FeedbackActivity;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.play.NewPlayActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.rank.RankFragment;
import cn.jaldera.vod.ui.seek.SeekActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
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

    private static SeekActivity openSearch() {
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.tv_tab_rank).performClick();
        main.findFragment(RankFragment.class).app_my_sc_sch.performClick();
        return AppFlow.open(SeekActivity.class);
    }

    private static void search(SeekActivity seek, String keyword) {
        seek.editText.setText(keyword);
        seek.seek();
        Screens.waitFor(() -> keyword.equals(seek.searched) && (!seek.results.isEmpty() || seek.emptyView.getVisibility() == View.VISIBLE));
    }

    private static List<String> chips(SeekActivity seek) {
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < seek.seekHistoryView.getChildCount(); i++) {
            chips.add(((TextView) seek.seekHistoryView.getChildAt(i)).getText().toString());
        }
        return chips;
    }

    @Test
    public void keywordListsMatchesAndHistoryChipsSearchAgain() {
        SeekActivity seek = openSearch();
        search(seek, "river");
        assertEquals(1, seek.results.size());
        assertEquals("River Town", seek.results.get(0).getVodName());
        assertEquals(List.of("river"), chips(seek));

        search(seek, "drama");
        assertEquals(List.of("River Town", "Harbor Lights"), List.of(seek.results.get(0).getVodName(), seek.results.get(1).getVodName()));
        search(seek, "nothing like it");
        assertTrue(seek.results.isEmpty());
        assertEquals("Nothing matches \"nothing like it\"", seek.emptyView.getText().toString());
        seek.FanKui();
        assertEquals(FeedbackActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        seek.clearSeek();
        assertEquals(List.of("nothing like it", "drama", "river"), chips(seek));
        seek.seekHistoryView.getChildAt(2).performClick();
        Screens.waitFor(() -> "river".equals(seek.searched) && !seek.results.isEmpty());
        assertEquals("river", seek.editText.getText().toString());
        assertEquals(List.of("river", "nothing like it", "drama"), chips(seek));

        AppFlow.row(seek.result_recyclerView, 0).performClick();
        Intent play = AppFlow.nextStarted();
        assertEquals(NewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(105, play.getIntExtra(PlayActivity.EXTRA_VOD_ID, 0));
    }

    @Test
    public void emptyKeywordIsRefused() {
        SeekActivity seek = openSearch();
        seek.editText.setText("   ");
        seek.seek();
        assertEquals(seek.getString(R.string.seek_empty), Screens.lastToast());
        assertNull(seek.searched);
        assertEquals(0, seek.seekHistoryView.getChildCount());
    }

    @Test
    public void historyKeepsTenLongPressRemovesClearEmptiesAndItLasts() {
        SeekActivity seek = openSearch();
        for (int i = 1; i <= 11; i++) {
            seek.editText.setText("word" + i);
            seek.seek();
        }
        List<String> chips = chips(seek);
        assertEquals(10, chips.size());
        assertEquals("word11", chips.get(0));
        assertEquals("word2", chips.get(9));

        seek.seekHistoryView.getChildAt(0).performLongClick();
        assertEquals("word10", chips(seek).get(0));
        SeekActivity again = Robolectric.buildActivity(SeekActivity.class).setup().get();
        assertEquals(9, chips(again).size());
        assertEquals("word10", chips(again).get(0));

        again.clearHistory();
        Screens.waitFor(() -> again.seekHistoryView.getChildCount() == 0);
        assertEquals(0, chips(Robolectric.buildActivity(SeekActivity.class).setup().get()).size());
    }
}
