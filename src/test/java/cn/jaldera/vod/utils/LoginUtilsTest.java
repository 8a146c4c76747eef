package cn.jaldera.vod.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.pay.PayFlows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkLoginSendsSignedOutUsersToSignIn() {
        PayFlows.startApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(LoginUtils.checkLogin(screen));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        PayFlows.startAndSignIn();
        assertTrue(LoginUtils.checkLogin(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
