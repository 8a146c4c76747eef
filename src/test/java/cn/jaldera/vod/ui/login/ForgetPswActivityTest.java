package cn.jaldera.vod.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.util2.CookieStore;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.user.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {
    private VodServer server;
    private ForgetPswActivity reset;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), next.getComponent().getClassName());
        reset = Robolectric.buildActivity(ForgetPswActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String phone, String password, String confirm) {
        ((EditText) reset.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) reset.findViewById(R.id.et_password)).setText(password);
        ((EditText) reset.findViewById(R.id.et_confirm_password)).setText(confirm);
        reset.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void resetFromTheSignInScreenLetsTheNewPasswordIn() {
        submit(SignIn.PHONE, "fresh-1", "fresh-1");
        Screens.waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.forget_success), Screens.lastToast());
        SignIn.as(SignIn.PHONE, "fresh-1");
        assertTrue(CookieStore.isLoggedIn());
    }

    @Test
    public void emptyMismatchedOrUnknownIsRefused() {
        submit(SignIn.PHONE, "", "");
        assertEquals(reset.getString(R.string.forget_empty), Screens.lastToast());
        submit(SignIn.PHONE, "fresh-1", "fresh-2");
        assertEquals(reset.getString(R.string.forget_mismatch), Screens.lastToast());
        submit("13900000000", "fresh-1", "fresh-1");
        Screens.waitFor(() -> "no account with this phone number".equals(Screens.lastToast()));
        assertFalse(reset.isFinishing());
        assertEquals(SignIn.PASSWORD, server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }
}
