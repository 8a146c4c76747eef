package cn.jaldera.vod.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Getting around the app in the tests: from the launcher to the main screen, and on from there. */
final class AppFlow {
    private AppFlow() {
    }

    /** The launcher, its start config loaded, skipped to the main screen. */
    static MainActivity startApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.waitFor(() -> start.textView.getVisibility() == android.view.View.VISIBLE);
        // What the skip button does (a ButterKnife debounced click, which a test before may have
        // left switched off).
        start.missAd();
        return open(MainActivity.class);
    }

    /** The screen the app started last, brought up. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app started, if any, without bringing it up. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The row at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
