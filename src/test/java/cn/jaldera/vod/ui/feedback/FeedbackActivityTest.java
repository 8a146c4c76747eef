package cn.jaldera.vod.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.pay.PayFlows;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** FeedbackActivity as FeedbackActivity.start opens it from another screen, with the text to send. */
    private FeedbackActivity open(String text) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.start(screen, text);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvFeedback);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        return activity;
    }

    private static int count(FeedbackActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvFeedback)).getAdapter().getItemCount();
    }

    @Test
    public void pagedListWithRepliesAndQuickTags() {
        PayFlows.startApp();
        FeedbackActivity activity = open("");
        RecyclerView list = activity.findViewById(R.id.rvFeedback);
        assertTrue(PayFlows.rowText(list, 0, R.id.tvComment).endsWith("(#13)"));
        assertEquals(View.VISIBLE, PayFlows.row(list, 0).findViewById(R.id.llReplay).getVisibility());
        assertEquals("Thanks, noted.", PayFlows.rowText(list, 0, R.id.tvReplay));
        assertEquals(View.GONE, PayFlows.row(list, 1).findViewById(R.id.llReplay).getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(() -> count(activity) == 13);
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(refresh::isNoMoreData);

        activity.findViewById(R.id.qiupian).performClick();
        String film = PayFlows.text(activity, R.id.etComment);
        activity.findViewById(R.id.jianyi).performClick();
        assertFalse(film.isEmpty());
        assertFalse(film.equals(PayFlows.text(activity, R.id.etComment)));
    }

    @Test
    public void submitNeedsSignInAndText() {
        PayFlows.startApp();
        FeedbackActivity activity = open("Please add the new season");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.etComment)).setText("  ");
        ShadowToast.reset();
        activity.findViewById(R.id.tvSubmit).performClick();
        assertTrue(Screens.lastToast() != null);
        assertEquals(13, PayFlows.pay(server).getAsJsonArray("feedback").size());
    }

    @Test
    public void signedInPostGoesToTheTopOfTheList() {
        PayFlows.startAndSignIn();
        FeedbackActivity activity = open("Please add the new season");
        assertEquals("Please add the new season", PayFlows.text(activity, R.id.etComment));
        activity.findViewById(R.id.tvSubmit).performClick();
        RecyclerView list = activity.findViewById(R.id.rvFeedback);
        Screens.waitFor(() -> PayFlows.rowText(list, 0, R.id.tvComment).equals("Please add the new season"));
        assertEquals("Lin", PayFlows.rowText(list, 0, R.id.tvUser));
        assertEquals(View.GONE, PayFlows.row(list, 0).findViewById(R.id.llReplay).getVisibility());
        assertEquals(10, count(activity));
        assertEquals(14, PayFlows.pay(server).getAsJsonArray("feedback").size());
    }
}
