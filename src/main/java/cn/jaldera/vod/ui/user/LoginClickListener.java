package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.login.LoginActivity;

/**
 * The user tab's sign-in entry: opens the sign-in screen.
 */
public final class LoginClickListener implements View.OnClickListener {
    public static final LoginClickListener INSTANCE = new LoginClickListener();

    @Override
    public void onClick(View view) {
        LoginActivity.Companion.start();
    }
}
