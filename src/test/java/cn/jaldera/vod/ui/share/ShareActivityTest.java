package cn.jaldera.vod.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.user.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShareActivity open() {
        Intent intent = new Intent().putExtra("b", "Watch films with me").putExtra("a", "Free all week").putExtra("c", "");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCallersTextsAndTheInvitationFromTheBackend() {
        SignIn.asMember();
        ShareActivity share = open();
        TextView url = share.findViewById(R.id.tv_share_url);
        Screens.waitFor(() -> url.getText().length() > 0);
        assertEquals("Free all week\nWatch films with me", ((TextView) share.findViewById(R.id.tv_share_text)).getText().toString());
        assertEquals(share.getString(R.string.share_code, Integer.toString(1001, 36).toUpperCase()),
                ((TextView) share.findViewById(R.id.tv_share_code)).getText().toString());
        assertEquals(server.baseUrl() + "share?code=" + Integer.toString(1001, 36).toUpperCase(), url.getText().toString());

        share.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Free all week\nWatch films with me\n" + url.getText(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signedOutGetsNoInvitation() {
        ShareActivity share = open();
        Screens.waitFor(() -> "please sign in".equals(Screens.lastToast()));
        assertTrue(((TextView) share.findViewById(R.id.tv_share_code)).getText().length() == 0);
    }
}
