/*
 * Opens the gold withdrawal screen on a click, but sends a user who is not logged in to the login
 * screen; the clicked view is unused.
 */
package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.withdraw.GoldWithdrawActivity;

import com.blankj.utilcode.util.ActivityUtils;

import app.util2.CookieStore;

public final class GoldWithdrawClickListener implements View.OnClickListener {
    public static final GoldWithdrawClickListener INSTANCE = new GoldWithdrawClickListener();

    @Override
    public final void onClick(View view) {
        // Login state is read on every click rather than stored.
        if (!CookieStore.isLoggedIn()) {
            LoginActivity.Companion.start();
        } else {
            ActivityUtils.startActivity(GoldWithdrawActivity.class);
        }
    }
}
