package cn.jaldera.vod.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.util2.CookieStore;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private VodServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void signInKeepsTheSessionAndUser() {
        submit("13800000001", "secret1");
        Screens.waitFor(activity::isFinishing);
        assertTrue(CookieStore.isLoggedIn());
        assertEquals("13800000001", CookieStore.getUserInfo().getPhone());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        submit("13800000001", "");
        assertEquals(activity.getString(R.string.login_empty), Screens.lastToast());
        submit("13800000001", "wrong");
        Screens.waitFor(() -> "wrong phone number or password".equals(Screens.lastToast()));
        assertFalse(activity.isFinishing());
        assertFalse(CookieStore.isLoggedIn());
    }
}
