package cn.jaldera.vod.ui.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.util2.CookieStore;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.LogoutBean;
import cn.jaldera.vod.ui.login.ForgetPswActivity;
import cn.jaldera.vod.ui.pay.PayFlows;
import cn.jaldera.vod.ui.user.SignIn;

import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserRoutes;
import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VodServer server;
    private AccountSettingActivity account;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        SignIn.asMember();
        account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPictureIsUploadedAsTheAvatar() throws Exception {
        File picture = folder.newFile("me.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1, 2, (byte) 0xff};
        Files.write(picture.toPath(), bytes);
        String before = PayFlows.user(server).get("avatar").getAsString();

        PictureSelector.setNextResult(picture.getPath());
        account.findViewById(R.id.tvChangeAvator).performClick();
        Screens.waitFor(() -> account.getString(R.string.change_avator_success).equals(Screens.lastToast()));

        String avatar = PayFlows.user(server).get("avatar").getAsString();
        assertNotEquals(before, avatar);
        assertArrayEquals(bytes, Files.readAllBytes(UserRoutes.of(server).storedFile(avatar).toPath()));
    }

    @Test
    public void changeNicknameRefusesAnEmptyNameAndSendsATrimmedOne() {
        account.findViewById(R.id.tvChangeNickname).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangeNicknameActivity.class.getName(), next.getComponent().getClassName());
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class, next).setup().get();
        EditText name = change.findViewById(R.id.etNickname);

        name.setText("   ");
        change.findViewById(R.id.tvFinish).performClick();
        assertEquals(change.getString(R.string.new_nickname_empty), Screens.lastToast());
        assertFalse(change.isFinishing());

        name.setText("  Lin Two ");
        change.findViewById(R.id.tvFinish).performClick();
        Screens.waitFor(change::isFinishing);
        assertEquals(change.getString(R.string.change_nickname_success), Screens.lastToast());
        assertEquals("Lin Two", PayFlows.user(server).get("nickname").getAsString());
    }

    @Test
    public void logOutEndsTheSessionOnBothSides() throws Exception {
        String session = CookieStore.getCookies().get(0).value();
        assertTrue(callWithSession(session).contains("\"code\":200"));
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            account.findViewById(R.id.tvLogout).performClick();
            Screens.waitFor(account::isFinishing);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.events.size());
        assertFalse(CookieStore.isLoggedIn());
        assertTrue(callWithSession(session).contains("\"code\":401"));
    }

    /** A call of the user's own kind (the task list) with the given session cookie. */
    private String callWithSession(String session) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api/user/tasks")
                .header("Cookie", "session=" + session).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    public static class LogoutListener {
        final List<LogoutBean> events = new ArrayList<>();

        @Subscribe
        public void onLogout(LogoutBean event) {
            events.add(event);
        }
    }

    @Test
    public void forgottenPasswordOpensTheResetScreen() {
        account.findViewById(R.id.findpass).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ForgetPswActivity.class.getName(), next.getComponent().getClassName());
    }
}
