package cn.jaldera.vod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.jaldera.vod.ui.start.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.VodServer;

/**
 * The program's start (README): App, then StartActivity against the backend stand-in, then the
 * main screen and its three tabs; prints what each screen shows and saves its screenshot under
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void run() throws Exception {
        VodServer server = Screens.startBackend();
        System.out.println("backend stand-in at " + server.baseUrl());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.waitFor(() -> start.textView.getVisibility() == android.view.View.VISIBLE);
        show(start, "1-start");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(StartActivity.COUNT_DOWN_SECONDS));
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        settle();
        show(main, "2-main-home");
        main.findViewById(R.id.tv_tab_rank).performClick();
        settle();
        show(main, "3-main-rank");
        main.findViewById(R.id.tv_tab_user).performClick();
        settle();
        show(main, "4-main-user");
        server.stop();
    }

    /** Lets the screen's network answers come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Screens.waitFor(() -> true);
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.print(Screens.describe(activity));
        System.out.println("  screenshot: " + Screens.screenshot(activity, name));
    }
}
