/*
 * Opens account settings on a click, or the login screen when no user is logged in; the clicked
 * view is not used.
 */
package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.account.AccountSettingActivity;
import cn.jaldera.vod.ui.login.LoginActivity;

import com.blankj.utilcode.util.ActivityUtils;

import app.util2.CookieStore;

public final class AccountSettingClickListener2 implements View.OnClickListener {
    public static final AccountSettingClickListener2 INSTANCE = new AccountSettingClickListener2();

    @Override
    public final void onClick(View view) {
        // Checked on each click, so logging in between taps changes where the next tap goes.
        if (!CookieStore.isLoggedIn()) {
            LoginActivity.Companion.start();
        } else {
            ActivityUtils.startActivity(AccountSettingActivity.class);
        }
    }
}
