package cn.jaldera.vod.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.PlayFromBean;
import cn.jaldera.vod.bean.UrlBean;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.home.ShadowPageWebView;

import java.util.ArrayList;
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

/** Cast to TV: the cast screen finds the TV, casts the episode, plays, pauses, moves on and stops. */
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

    /**
     * The cast screen reads its extras under names its code keeps hidden, so this intent answers
     * each read by the kind of value asked for: the video, the source and episode numbers (in
     * that order), the address, the length and the video's sources.
     */
    static final class CastIntent extends Intent {
        private final VodBean vod;
        private final int source;
        private final int episode;
        private int intsRead;

        CastIntent(Context context, VodBean vod, int source, int episode) {
            super(context, CastScreenActivity2.class);
            this.vod = vod;
            this.source = source;
            this.episode = episode;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Parcelable> T getParcelableExtra(String name) {
            return (T) vod;
        }

        @Override
        public int getIntExtra(String name, int defaultValue) {
            return intsRead++ == 0 ? source : episode;
        }

        @Override
        public String getStringExtra(String name) {
            return vod.getPlayFromList().get(source).getUrls().get(episode).getUrl();
        }

        @Override
        public long getLongExtra(String name, long defaultValue) {
            return 45 * 60 * 1000L;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
            return (ArrayList<T>) new ArrayList<PlayFromBean>(vod.getPlayFromList());
        }
    }

    private static VodBean video(int id) {
        return ServiceLocator.INSTANCE.create(ContentService.class).getDetail(id).blockingFirst().getData();
    }

    private CastScreenActivity2 open(VodBean vod, int source, int episode) {
        controller = Robolectric.buildActivity(CastScreenActivity2.class,
                new CastIntent(RuntimeEnvironment.getApplication(), vod, source, episode)).setup();
        return controller.get();
    }

    private static String title(CastScreenActivity2 screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void castsPlaysPausesMovesOnAndStops() {
        VodBean series = video(105);
        List<UrlBean> episodes = series.getPlayFromList().get(0).getUrls();
        CastScreenActivity2 screen = open(series, 0, 0);
        Screens.waitFor(() -> screen.isStartPlay && tv.state() == f0.PLAYING);

        assertEquals(episodes.get(0).getUrl(), tv.media().url);
        assertEquals(45 * 60 * 1000L, tv.media().duration);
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
        VodBean series = video(105);
        CastScreenActivity2 screen = open(series, 1, 0);
        Screens.waitFor(() -> screen.isStartPlay);
        screen.findViewById(R.id.ivAvNext).performClick();
        Screens.waitFor(() -> tv.media() != null && (server.baseUrl() + "media/105/2.m3u8").equals(tv.media().url));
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
