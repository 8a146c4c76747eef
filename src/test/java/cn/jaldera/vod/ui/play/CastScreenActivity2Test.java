package cn.jaldera.vod.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.UrlBean;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.home.ShadowPageWebView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import s.c.a.o.g.f0;
import server.VodServer;
import tv.StandInTv;

/** Cast to TV: the play screen opens the cast screen, which finds the TV, casts the episode, plays, pauses, moves on and stops. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class CastScreenActivity2Test {
    private VodServer server;
    private final StandInTv tv = StandInTv.get();
    private ActivityController<CastScreenActivity2> controller;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        tv.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static VodBean video(int id) {
        return ServiceLocator.INSTANCE.create(ContentService.class).getDetail(id).blockingFirst().getData();
    }

    private CastScreenActivity2 cast(Intent intent) {
        assertEquals(CastScreenActivity2.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CastScreenActivity2.class, intent).setup();
        return controller.get();
    }

    private CastScreenActivity2 open(VodBean vod, int source, int episode) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CastScreenActivity2.start(screen, vod, source, episode, vod.getPlayFromList().get(source).getUrls().get(episode).getUrl(), 45 * 60 * 1000L);
        return cast(shadowOf(screen).getNextStartedActivity());
    }

    private static String title(CastScreenActivity2 screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void thePlayScreenCastsAndTheCastScreenPlaysPausesMovesOnAndStops() {
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), 105)).setup().get();
        Screens.waitFor(() -> play.videoView.isPlaying());
        play.findViewById(R.id.tv_play_cast).performClick();
        CastScreenActivity2 screen = cast(shadowOf(play).getNextStartedActivity());
        List<UrlBean> episodes = play.vod.getPlayFromList().get(0).getUrls();
        Screens.waitFor(() -> screen.isStartPlay && tv.state() == f0.PLAYING);

        assertEquals(episodes.get(0).getUrl(), tv.media().url);
        assertEquals(play.videoView.getDuration(), tv.media().duration);
        assertTrue(screen.findViewById(R.id.ivAvPlay).isSelected());
        assertTrue(title(screen).startsWith("River Town") && title(screen).contains(episodes.get(0).getName()));

        screen.findViewById(R.id.ivAvPlay).performClick();
        Screens.waitFor(() -> !screen.findViewById(R.id.ivAvPlay).isSelected());
        assertEquals(f0.PAUSED_PLAYBACK, tv.state());
        screen.findViewById(R.id.ivAvPlay).performClick();
        Screens.waitFor(() -> screen.findViewById(R.id.ivAvPlay).isSelected());
        assertEquals(f0.PLAYING, tv.state());

        screen.findViewById(R.id.ivAvNext).performClick();
        Screens.waitFor(() -> episodes.get(1).getUrl().equals(tv.media().url));
        assertTrue(title(screen).contains(episodes.get(1).getName()));

        screen.findViewById(R.id.tvExit).performClick();
        Screens.waitFor(() -> tv.state() == f0.STOPPED);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEpisodeWithoutAMediaAddressIsResolvedBeforeItIsCast() {
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                PlayActivity.intent(RuntimeEnvironment.getApplication(), 105)).setup().get();
        Screens.waitFor(() -> play.vod != null);
        play.play(1, 1);
        Screens.waitFor(() -> (server.baseUrl() + "media/105/2.m3u8").equals(play.videoView.getUrl()) && play.videoView.isPlaying());
        play.findViewById(R.id.tv_play_cast).performClick();
        CastScreenActivity2 screen = cast(shadowOf(play).getNextStartedActivity());
        Screens.waitFor(() -> screen.isStartPlay);
        assertEquals(server.baseUrl() + "media/105/2.m3u8", tv.media().url);
        screen.findViewById(R.id.ivAvNext).performClick();
        Screens.waitFor(() -> (server.baseUrl() + "media/105/3.m3u8").equals(tv.media().url));
        assertEquals(f0.PLAYING, tv.state());
        assertEquals(2, tv.received().size());
    }

    @Test
    public void withNoTvFoundNothingIsCast() {
        tv.setOn(false);
        CastScreenActivity2 screen = open(video(106), 0, 0);
        screen.findViewById(R.id.ivAvPlay).performClick();
        assertFalse(screen.isStartPlay);
        assertTrue(tv.received().isEmpty());
    }
}
