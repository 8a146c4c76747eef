/*
 * Opens the expand screen on a click, routing a user who is not logged in to the login screen
 * instead; the clicked view is ignored.
 */
package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.expand.MyExpandActivity;
import cn.jaldera.vod.ui.login.LoginActivity;

import com.blankj.utilcode.util.ActivityUtils;

import app.util2.CookieStore;

public final class MyExpandClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve every view.
     */
    public static final MyExpandClickListener INSTANCE = new MyExpandClickListener();

    @Override
    public final void onClick(View view) {
        if (!CookieStore.isLoggedIn()) {
            LoginActivity.Companion.start();
        } else {
            ActivityUtils.startActivity(MyExpandActivity.class);
        }
    }
}
