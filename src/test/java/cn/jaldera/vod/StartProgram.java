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
 * main screen; prints what each screen shows and saves its screenshot under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void run() throws Exception {
        VodServer server = Screens.startBackend();
        System.out.println("backend stand-in at " + server.baseUrl());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.waitFor(() -> start.textView.getText().length() > 0);
        show(start, "1-start");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(StartActivity.COUNT_DOWN_SECONDS));
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        Screens.waitFor(() -> true);
        show(main, "2-main");
        server.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.print(Screens.describe(activity));
        System.out.println("  screenshot: " + Screens.screenshot(activity, name));
    }
}
