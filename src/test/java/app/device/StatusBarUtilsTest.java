package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A coloured bar the height of the status bar under a transparent status bar; a second call recolours it. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView page = new TextView(activity);
        page.setText("Page");
        activity.setContentView(page);
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void colouredBarGoesUnderATransparentStatusBarAndIsReused() {
        View bar = StatusBarUtils.setStatusBarColor(activity, Color.RED);
        assertEquals(2, content.getChildCount());
        assertSame(bar, content.getChildAt(1));
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(StatusBarUtils.getStatusBarHeight(), bar.getLayoutParams().height);
        assertTrue(StatusBarUtils.getStatusBarHeight() > 0);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        bar.setVisibility(View.GONE);
        View again = StatusBarUtils.setStatusBarColor(activity, Color.BLUE);
        assertSame(bar, again);
        assertEquals(2, content.getChildCount());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void barOnTheDecorViewWhenAsked() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        View bar = StatusBarUtils.setStatusBarColor(activity, Color.GREEN, true);
        assertSame(decor, bar.getParent());
        assertEquals(before + 1, decor.getChildCount());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void lightModeFlipsOnlyTheLightFlag() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtils.setLightStatusBar(activity, true);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                decor.getSystemUiVisibility());
        StatusBarUtils.setLightStatusBar(activity, false);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }
}
