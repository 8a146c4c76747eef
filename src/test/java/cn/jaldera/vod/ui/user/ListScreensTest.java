package cn.jaldera.vod.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.CollectionBean;
import cn.jaldera.vod.bean.MessageBean;
import cn.jaldera.vod.bean.TaskBean;
import cn.jaldera.vod.ui.collection.CollectionActivity;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.notice.MessageCenterActivity;
import cn.jaldera.vod.ui.task.TaskActivity2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.VodServer;

/** The collection, message and task screens, opened through the user tab's entry listeners. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent opened(View.OnClickListener entry) {
        entry.onClick(new View(RuntimeEnvironment.getApplication()));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void collectionListsTheUsersVideosNewestFirst() {
        SignIn.asMember();
        Intent intent = opened(CollectionClickListener.INSTANCE);
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        Screens.waitFor(() -> screen.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (CollectionBean bean : screen.getAdapter().getData()) {
            names.add(bean.getVodName());
        }
        assertEquals(List.of("Snow Line", "River Town"), names);
        assertTrue(Screens.describe(screen).contains("text: Episode 20 (complete)"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void collectionSignedOutShowsTheEmptyLineAndTheRefusal() {
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class, opened(CollectionClickListener2.INSTANCE)).setup().get();
        Screens.waitFor(() -> "please sign in".equals(Screens.lastToast()));
        TextView empty = screen.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.collection_empty), empty.getText().toString());
    }

    @Test
    public void messagesAreThoseToEveryoneAndToThisUser() {
        SignIn.asMember();
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        Screens.waitFor(() -> screen.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (MessageBean bean : screen.getAdapter().getData()) {
            titles.add(bean.getTitle());
        }
        assertEquals(List.of("New this week", "Points added", "Welcome"), titles);
        assertTrue(Screens.describe(screen).contains("text: Your friend Qian joined with your invitation."));
    }

    @Test
    public void tasksShowWhatTheUserHasDone() {
        assertEquals(LoginActivity.class.getName(), opened(TaskClickListener.INSTANCE).getComponent().getClassName());
        SignIn.asMember();
        Intent intent = opened(TaskClickListener.INSTANCE);
        assertEquals(TaskActivity2.class.getName(), intent.getComponent().getClassName());
        TaskActivity2 screen = Robolectric.buildActivity(TaskActivity2.class, intent).setup().get();
        Screens.waitFor(() -> screen.getAdapter().getItemCount() > 0);
        List<String> states = new ArrayList<>();
        for (TaskBean task : screen.getAdapter().getData()) {
            states.add(task.getName() + ":" + task.isDone());
        }
        assertEquals(List.of("Daily sign-in:false", "Watch a video:true", "Share the app:false", "Set an avatar:true"), states);
        assertTrue(Screens.describe(screen).contains("text: Daily sign-in\n  text: Sign in once today\n  text: +10 points\n  text: To do"));
    }
}
