package cn.jaldera.vod.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.task.DownloadTaskUtils;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.ui.play.NewPlayActivity;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.rank.RankFragment;
import cn.jaldera.vod.ui.rank.RankListFragment;

import com.google.android.material.tabs.TabLayout;
import com.hedgehog.ratingbar.RatingBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jaygoo.library.m3u8downloader.service.VideoService;
import jaygoo.library.m3u8downloader.view.DownloadItemList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ContentRoutes;
import server.VodServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class PlayScreenTest {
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

    /** The most played video, from the rank tab. */
    private NewPlayActivity openTopRanked() {
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.tv_tab_rank).performClick();
        RankFragment rank = main.findFragment(RankFragment.class);
        Screens.waitFor(() -> !rank.getChildFragmentManager().getFragments().isEmpty()
                && ((RankListFragment) rank.getChildFragmentManager().getFragments().get(0)).loaded);
        RankListFragment total = (RankListFragment) rank.getChildFragmentManager().getFragments().get(0);
        AppFlow.row(total.getView().findViewById(R.id.rv_rank), 0).performClick();
        NewPlayActivity play = AppFlow.open(NewPlayActivity.class);
        Screens.waitFor(() -> play.vod != null);
        return play;
    }

    @Test
    public void playsEpisodesPicksSpeedAndRates() {
        NewPlayActivity play = openTopRanked();
        assertEquals(105, play.vodId);
        Screens.waitFor(() -> play.videoView.isPlaying());
        assertEquals(server.baseUrl() + "media/105/1.m3u8", play.videoView.getUrl());
        assertTrue(Screens.describe(play).contains("River Town"));

        // The episode panel lists the chosen source's episodes; the Cloud source's episode 3 is
        // resolved through its parse page.
        play.findViewById(R.id.tv_play_episodes).performClick();
        assertTrue(play.isPlayListOpen());
        TabLayout tabs = play.findViewById(R.id.tlPlaySource);
        tabs.getTabAt(1).select();
        Screens.waitFor(() -> play.sourceIndex == 1);
        RecyclerView episodes = play.playListFragment.getView().findViewById(R.id.rvSelectWorks);
        layout(episodes);
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(play.isPlayListOpen());
        Screens.waitFor(() -> (server.baseUrl() + "media/105/3.m3u8").equals(play.videoView.getUrl()) && play.videoView.isPlaying());
        List<PlayScoreBean> history = LitePal.findAll(PlayScoreBean.class);
        assertEquals(1, history.size());
        assertEquals(105, history.get(0).getVodId());
        assertEquals("EP3", history.get(0).getVodSelectedWorks());

        // The panel closes from its close button too.
        play.findViewById(R.id.tv_play_episodes).performClick();
        play.playListFragment.getView().findViewById(R.id.ivClose).performClick();
        assertFalse(play.isPlayListOpen());

        // Speed picker: the 1.5 row.
        play.speedView.performClick();
        Dialog speeds = ShadowDialog.getLatestDialog();
        RecyclerView rows = speeds.findViewById(R.id.rvSelectWorks);
        layout(rows);
        View fast = null;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (NewPlayActivity.parseSpeed(((TextView) row.findViewById(R.id.tv)).getText().toString(), 0) == 1.5f) {
                fast = row;
            }
        }
        fast.performClick();
        assertEquals(1.5f, play.videoView.getSpeed(), 0f);
        assertFalse(speeds.isShowing());

        // Rating: four stars is 8.0 out of ten on the backend.
        play.findViewById(R.id.tv_play_rate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.tvSubmit).performClick();
        assertEquals(play.getString(R.string.score_empty), Screens.lastToast());
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setStar(4f);
        rating.findViewById(R.id.tvSubmit).performClick();
        Screens.waitFor(() -> !rating.isShowing());
        assertEquals("8.0", play.vod.getVodScore());
    }

    @Test
    public void cacheQueuesThePlayingEpisodeOnceAndEndsInTheDoneTab() throws Exception {
        NewPlayActivity play = openTopRanked();
        Screens.waitFor(() -> play.videoView.isPlaying());
        String address = play.videoView.getUrl();
        play.findViewById(R.id.tv_play_cache).performClick();
        Screens.waitFor(() -> DownloadTaskUtils.isTaskExists(address));
        play.findViewById(R.id.tv_play_cache).performClick();
        Intent[] merge = new Intent[1];
        Screens.waitFor(() -> (merge[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Robolectric.buildService(VideoService.class, merge[0]).create().startCommand(0, 1);
        Screens.waitFor(() -> DownloadTaskUtils.getCompletedByUrl(address).size() == 1 && DownloadTaskUtils.getPendingByUrl(address).isEmpty());

        ByteArrayOutputStream episode = new ByteArrayOutputStream();
        String stream = address.substring(server.baseUrl().length(), address.length() - ".m3u8".length());
        for (int number = 0; number < ContentRoutes.SEGMENTS; number++) {
            episode.write(ContentRoutes.segment(stream, number));
        }
        File merged = DownloadItemList.fileOf(DownloadTaskUtils.getCompletedByUrl(address).get(0));
        assertArrayEquals(episode.toByteArray(), Files.readAllBytes(merged.toPath()));
    }

    @Test
    public void unknownVideoShowsTheBackendsAnswer() {
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), 999)).setup().get();
        Screens.waitFor(() -> "no such video".contentEquals(play.statusView.getText()));
        assertFalse(play.videoView.isPlaying());
    }

    @Test
    public void anEpisodeTheParsePageCannotResolveIsReported() {
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), 108)).setup().get();
        Screens.waitFor(() -> play.videoView.isPlaying());
        play.vod.getPlayFromList().get(1).getUrls().get(0).url = "vod-999-1";
        play.play(1, 0);
        assertFalse(play.videoView.isPlaying());
        Screens.waitFor(() -> play.getString(R.string.play_resolve_failed).contentEquals(play.statusView.getText()));
        assertFalse(play.videoView.isPlaying());
    }

    @Test
    public void switchingTheSourceTabWhileAnEpisodeResolvesStillPlaysIt() {
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), 105)).setup().get();
        Screens.waitFor(() -> play.videoView.isPlaying());
        TabLayout tabs = play.findViewById(R.id.tlPlaySource);
        tabs.getTabAt(1).select();
        play.play(1, 2);
        tabs.getTabAt(0).select();
        Screens.waitFor(() -> (server.baseUrl() + "media/105/3.m3u8").equals(play.videoView.getUrl()) && play.videoView.isPlaying());
    }

    @Test
    public void showingTheVideoAgainKeepsOneTabPerSource() {
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), 105)).setup().get();
        Screens.waitFor(() -> play.vod != null);
        play.detailFragment.setVod(play.vod);
        layout(play.detailFragment.getView().findViewById(R.id.rv_detail));
        TabLayout tabs = play.findViewById(R.id.tlPlaySource);
        assertEquals(play.vod.getPlayFromList().size(), tabs.getTabCount());
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
