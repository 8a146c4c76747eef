/*
 * Sends a logged-in user to the task screen on a click, and anyone else to the login screen.
 */
package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.task.TaskActivity2;

import app.util2.CookieStore;

public final class TaskClickListener implements View.OnClickListener {
    public static final TaskClickListener INSTANCE = new TaskClickListener();

    @Override
    public final void onClick(View view) {
        if (!CookieStore.isLoggedIn()) {
            LoginActivity.Companion.start();
        } else {
            // Starts through the task activity's own companion rather than ActivityUtils.
            TaskActivity2.Companion.start();
        }
    }
}
