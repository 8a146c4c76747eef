package cn.jaldera.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util2.ConfigManager;

import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.start.StartActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StartActivity startLoaded() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        Screens.waitFor(() -> start.textView.getVisibility() == android.view.View.VISIBLE);
        return start;
    }

    @Test
    public void startLoadsConfigAndCountsDownToMain() {
        StartActivity start = startLoaded();
        assertNotNull(ConfigManager.Companion.getInstance().getStartBean(""));
        assertEquals("on", ConfigManager.Companion.getInstance().getStartBean("").getPaySwitch());
        assertTrue(shadowOf(start.webView).getLastLoadData().data.contains("Welcome"));
        assertEquals(null, shadowOf(start).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(StartActivity.COUNT_DOWN_SECONDS));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(MainActivity.FIRST, main.getCurrentTab());
    }

    @Test
    public void skipOpensMainAtOnce() {
        StartActivity start = startLoaded();
        start.textView.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
