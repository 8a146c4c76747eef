package cn.jaldera.vod.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.play.NewPlayActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.score.PlayScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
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

    /** Plays episode index of the video's first source, then leaves the play screen. */
    private static void watch(int vodId, int index) {
        ActivityController<NewPlayActivity> controller = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), vodId)).setup();
        NewPlayActivity play = controller.get();
        Screens.waitFor(() -> play.videoView.isPlaying());
        if (index != 0) {
            play.play(0, index);
            Screens.waitFor(() -> play.videoView.isPlaying());
        }
        controller.pause().stop().destroy();
    }

    private static String name(PlayScoreActivity history, int row) {
        return ((TextView) AppFlow.row((androidx.recyclerview.widget.RecyclerView) history.findViewById(R.id.rvPlayScore), row)
                .findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void historyListsWhatWasPlayedEditsAndReopensAVideo() {
        watch(101, 0);
        watch(110, 2);
        watch(107, 1);
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.tv_home_history).performClick();
        PlayScoreActivity history = AppFlow.open(PlayScoreActivity.class);
        assertEquals(3, history.adapter.getData().size());
        assertEquals("Tea Road", name(history, 0));
        assertEquals("Watched EP2 · 33%", ((TextView) AppFlow.row(history.findViewById(R.id.rvPlayScore), 0)
                .findViewById(R.id.tvPlayProgress)).getText().toString());

        // Edit mode: select all, then one tap unselects that row and the select-all state.
        history.findViewById(R.id.tvEdit).performClick();
        TextView select = history.findViewById(R.id.tvSelect);
        select.performClick();
        assertTrue(PlayScoreActivity.isSelectAll(history));
        assertEquals("Unselect all", select.getText().toString());
        assertEquals("Delete (3)", ((TextView) history.findViewById(R.id.tvDelete)).getText().toString());
        AppFlow.row(history.findViewById(R.id.rvPlayScore), 1).performClick();
        assertFalse(PlayScoreActivity.isSelectAll(history));
        assertEquals("Select all", select.getText().toString());
        history.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, LitePal.findAll(PlayScoreBean.class).size());
        assertEquals("Sky Whale", name(history, 0));
        assertFalse(history.adapter.isEditMode());

        // Out of edit mode a row reopens its video at the episode played.
        AppFlow.row(history.findViewById(R.id.rvPlayScore), 0).performClick();
        NewPlayActivity play = AppFlow.open(NewPlayActivity.class);
        Screens.waitFor(() -> play.videoView.isPlaying());
        assertEquals(110, play.vodId);
        assertEquals(2, play.urlIndex);
        assertEquals(server.baseUrl() + "media/110/3.m3u8", play.videoView.getUrl());
        history.finish();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(history).getResultCode());
    }
}
