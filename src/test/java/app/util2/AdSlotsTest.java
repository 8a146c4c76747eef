package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldera.vod.Screens;

import com.youxiao.ssp.ad.core.AdClient;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's ad slots against the ad SDK stand-in: the express and full-screen video ads that AdUtils
 * requests, each in a plain activity. The user tab's banner and sign-in ads are tested from the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout adLayout;
    private TextView placeholder;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        adLayout = new FrameLayout(activity);
        placeholder = new TextView(activity);
        placeholder.setText("Before the ad");
        adLayout.addView(placeholder);
        activity.setContentView(adLayout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View closeMark(View ad) {
        ArrayList<View> found = new ArrayList<>();
        ad.findViewsWithText(found, "Close ad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void expressAdTakesTheContainersPlaceAndALaterOneReplacesIt() {
        int shownBefore = AdClient.getShownCount(AdClient.TYPE_EXPRESS);
        AdUtils.INSTANCE.requestExpressAd2(activity, "express-1", adLayout);
        idle();
        assertEquals(1, adLayout.getChildCount());
        View first = adLayout.getChildAt(0);
        assertNotSame(placeholder, first);
        assertTrue(Screens.describe(activity).contains("text: Ad"));
        assertFalse(Screens.describe(activity).contains("Before the ad"));
        assertEquals(shownBefore + 1, AdClient.getShownCount(AdClient.TYPE_EXPRESS));

        AdUtils.INSTANCE.requestExpressAd2(activity, "express-1", adLayout);
        idle();
        assertEquals(1, adLayout.getChildCount());
        assertNotSame(first, adLayout.getChildAt(0));
        assertEquals(shownBefore + 2, AdClient.getShownCount(AdClient.TYPE_EXPRESS));
    }

    @Test
    public void expressAdThatFailsLeavesTheContainerAsItWas() {
        int shownBefore = AdClient.getShownCount(AdClient.TYPE_EXPRESS);
        AdUtils.INSTANCE.requestExpressAd2(activity, "", adLayout);
        idle();
        assertEquals(1, adLayout.getChildCount());
        assertSame(placeholder, adLayout.getChildAt(0));
        assertEquals(shownBefore, AdClient.getShownCount(AdClient.TYPE_EXPRESS));
    }

    @Test
    public void fullScreenVideoAdCoversTheActivityUntilClosed() {
        int shownBefore = AdClient.getShownCount(AdClient.TYPE_FULL_SCREEN_VIDEO);
        AdUtils.INSTANCE.requestFullScreenVideoAd2(activity, "video-1");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(shownBefore + 1, AdClient.getShownCount(AdClient.TYPE_FULL_SCREEN_VIDEO));

        closeMark(dialog.getWindow().getDecorView()).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullScreenVideoAdForAClosedActivityShowsNothing() {
        controller.pause().stop().destroy();
        AdUtils.INSTANCE.requestFullScreenVideoAd2(activity, "video-1");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
