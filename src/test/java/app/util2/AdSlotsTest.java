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
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldera.vod.Screens;

import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.core.AdClient;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's ad slots against the ad SDK stand-in: the express and full-screen video ads that AdUtils
 * requests, and the banner and interstitial calls the user tab makes, each in a plain activity.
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

    /** As the user tab does: the banner frame and its row appear on load and are hidden on error. */
    private LinearLayout bannerRow;
    private FrameLayout bannerFrame;

    private AdLoadAdapter userTabBannerListener(List<String> heard) {
        bannerRow = new LinearLayout(activity);
        bannerFrame = new FrameLayout(activity);
        bannerRow.addView(bannerFrame);
        bannerRow.setVisibility(View.GONE);
        adLayout.addView(bannerRow);
        return new AdLoadAdapter() {
            @Override
            public void onAdLoad(SSPAd ad) {
                super.onAdLoad(ad);
                heard.add("load");
                bannerFrame.setVisibility(View.VISIBLE);
                bannerRow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShow(SSPAd ad) {
                heard.add("show");
            }

            @Override
            public void onAdClick(SSPAd ad) {
                heard.add("click");
            }

            @Override
            public void onAdDismiss(SSPAd ad) {
                heard.add("dismiss");
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error");
                bannerFrame.setVisibility(View.GONE);
                bannerRow.setVisibility(View.GONE);
            }
        };
    }

    @Test
    public void userTabBannerLoadsIntoItsFrameAndCanBeTappedAndClosed() {
        List<String> heard = new ArrayList<>();
        AdLoadAdapter listener = userTabBannerListener(heard);
        int shownBefore = AdClient.getShownCount(AdClient.TYPE_BANNER);
        new AdClient(activity).requestBannerAd(bannerFrame, "user-banner", listener);
        idle();
        assertEquals(View.VISIBLE, bannerRow.getVisibility());
        assertEquals(1, bannerFrame.getChildCount());
        assertEquals(shownBefore + 1, AdClient.getShownCount(AdClient.TYPE_BANNER));

        View ad = bannerFrame.getChildAt(0);
        ad.performClick();
        closeMark(ad).performClick();
        assertEquals(0, bannerFrame.getChildCount());
        assertEquals(List.of("load", "show", "click", "dismiss"), heard);
    }

    @Test
    public void userTabBannerWithoutAnAdIdHidesTheRow() {
        List<String> heard = new ArrayList<>();
        AdLoadAdapter listener = userTabBannerListener(heard);
        bannerRow.setVisibility(View.VISIBLE);
        new AdClient(activity).requestBannerAd(bannerFrame, "", listener);
        idle();
        assertEquals(List.of("error"), heard);
        assertEquals(View.GONE, bannerRow.getVisibility());
        assertEquals(0, bannerFrame.getChildCount());
    }

    /** As the user tab's sign-in does: a progress dialog covers the request; show or error ends it and signs. */
    private boolean signed;

    private ProgressDialog requestSignInAd(String adId) {
        ProgressDialog progress = ProgressDialog.show(activity, "", "Loading");
        new AdClient(activity).requestInteractionAd(adId, new AdLoadAdapter() {
            @Override
            public void onAdShow(SSPAd sspAd) {
                super.onAdShow(sspAd);
                progress.dismiss();
                signed = true;
            }

            @Override
            public void onError(int code, String message) {
                progress.dismiss();
                signed = true;
            }
        });
        return progress;
    }

    @Test
    public void signInInterstitialShowsThenSigns() {
        int shownBefore = AdClient.getShownCount(AdClient.TYPE_INTERACTION);
        ProgressDialog progress = requestSignInAd("sign-ad");
        assertFalse(signed);
        idle();
        assertFalse(progress.isShowing());
        assertTrue(signed);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(progress, ad);
        assertTrue(ad.isShowing());
        assertEquals(shownBefore + 1, AdClient.getShownCount(AdClient.TYPE_INTERACTION));
        closeMark(ad.getWindow().getDecorView()).performClick();
        idle();
        assertFalse(ad.isShowing());
    }

    @Test
    public void signInInterstitialThatFailsStillSigns() {
        ProgressDialog progress = requestSignInAd(null);
        idle();
        assertFalse(progress.isShowing());
        assertTrue(signed);
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
