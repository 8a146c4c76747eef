package cn.jaldera.vod.ui.user;

import android.widget.EditText;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.login.LoginActivity;

import org.robolectric.Robolectric;

/** Signs a seed user in the way the app does: through the sign-in screen. */
public final class SignIn {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret1";

    private SignIn() {
    }

    public static void as(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
    }

    public static void asMember() {
        as(PHONE, PASSWORD);
    }
}
