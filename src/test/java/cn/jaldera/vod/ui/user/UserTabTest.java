package cn.jaldera.vod.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.StringTable;
import app.util2.ConfigManager;
import app.util2.CookieStore;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.ui.account.AccountSettingActivity;
import cn.jaldera.vod.ui.collection.CollectionActivity;
import cn.jaldera.vod.ui.down.AllDownloadActivity;
import cn.jaldera.vod.ui.expand.ExpandCenterActivity;
import cn.jaldera.vod.ui.expand.MyExpandActivity;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.notice.MessageCenterActivity;
import cn.jaldera.vod.ui.pay.PayActivity;
import cn.jaldera.vod.ui.pay.PayFlows;
import cn.jaldera.vod.ui.play.NewPlayActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.score.PlayScoreActivity;
import cn.jaldera.vod.ui.share.ShareActivity;
import cn.jaldera.vod.ui.start.StartActivity;
import cn.jaldera.vod.ui.task.TaskActivity2;
import cn.jaldera.vod.ui.widget.HitDialog;
import cn.jaldera.vod.ui.withdraw.GoldWithdrawActivity;
import cn.jaldera.vod.utils.LoginUtils;

import com.google.gson.JsonObject;
import com.youxiao.ssp.ad.core.AdClient;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.VodServer;

/** The user tab, reached from the app's start: launcher, main screen, third tab. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    private VodServer server;
    private int payMode;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
        payMode = StringTable.count;
    }

    /**
     * The main screen goes, so its user tab leaves the event bus the tests share; the pay mode the
     * tab's entries set goes back.
     */
    @After
    public void tearDown() {
        StringTable.count = payMode;
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        server.stop();
    }

    /** Launcher, skip the splash, main screen, user tab. */
    private UserFragment openUserTab() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.waitFor(() -> ConfigManager.Companion.getInstance().getStartBean("") != null);
        start.textView.performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = mainController.get();
        main.findViewById(R.id.tv_tab_user).performClick();
        UserFragment user = main.findFragment(UserFragment.class);
        Screens.waitFor(() -> user.isVisible());
        return user;
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private int backgroundRes(int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Signs in through the tab's sign-in entry, as a user would. */
    private void signInFromTab(String phone, String password) {
        assertOpens(LoginActivity.class, tap(R.id.tvLogin));
        SignIn.as(phone, password);
        Screens.waitFor(() -> phone.equals(text(R.id.tv_user_phone).getText().toString()));
    }

    @Test
    public void loggedOutShowsTheLoginEntry() {
        openUserTab();
        assertEquals(View.VISIBLE, text(R.id.tvLogin).getVisibility());
        assertEquals(View.INVISIBLE, text(R.id.tv_user_phone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_vip).getVisibility());
        assertEquals(View.GONE, text(R.id.tv_user_vips).getVisibility());
        assertOpens(LoginActivity.class, tap(R.id.tv_user_task));
        assertOpens(LoginActivity.class, tap(R.id.tv_user_slgn));
    }

    @Test
    public void afterLoginTheHeaderShowsTheAccountFromTheBackend() {
        openUserTab();
        signInFromTab(SignIn.PHONE, SignIn.PASSWORD);
        assertEquals(View.GONE, text(R.id.tvLogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_vip).getVisibility());
        assertEquals(R.drawable.vip_rank_0, backgroundRes(R.id.tv_user_vip));
        assertTrue(LoginUtils.showPayDialog(main, "VIP only"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HitDialog);
        assertEquals("3.50", text(R.id.tv_user_jinbi).getText().toString());
        assertEquals("120", text(R.id.tv_user_jifen).getText().toString());
        assertEquals("12", text(R.id.tv_user_video).getText().toString());
        Screens.waitFor(() -> text(R.id.tv_user_tuiguang).getText().toString().contains("25"));
    }

    @Test
    public void historyStripShowsThePlayLogNewestFirst() {
        openUserTab();
        signInFromTab(SignIn.PHONE, SignIn.PASSWORD);
        RecyclerView strip = main.findViewById(R.id.rvPlayScore);
        UserFragment.PlayScoreAdapter adapter = (UserFragment.PlayScoreAdapter) strip.getAdapter();
        Screens.waitFor(() -> adapter.getItemCount() == 3);
        assertEquals("Harbour Lights", adapter.getItem(0).getVodName());
        assertEquals(205, adapter.getItem(0).getVodId());
        assertEquals("Paper Moon Variety", adapter.getItem(2).getVodName());
        String shown = Screens.describe(main);
        assertTrue(shown, shown.contains("text: Harbour Lights Episode 3\n  text: 90%"));
        assertTrue(shown, shown.contains("text: River Town\n  text: 42%"));
        assertTrue(shown, shown.contains("text: Paper Moon Variety Issue 12\n  text: 0%"));
    }

    @Test
    public void clearRemovesTheLocalHistory() {
        openUserTab();
        PlayScoreBean local = new PlayScoreBean();
        local.setVodId(7);
        local.setVodName("Watched here");
        local.save();
        assertEquals(1, LitePal.findAll(PlayScoreBean.class).size());
        assertEquals(null, Screens.lastToast());
        main.findViewById(R.id.llClear).performClick();
        assertEquals(0, LitePal.findAll(PlayScoreBean.class).size());
        assertTrue(Screens.lastToast() != null);
    }

    @Test
    public void signOutFromAccountSettingsShowsTheLoginEntryAgain() {
        openUserTab();
        signInFromTab(SignIn.PHONE, SignIn.PASSWORD);
        RecyclerView strip = main.findViewById(R.id.rvPlayScore);
        Screens.waitFor(() -> strip.getAdapter().getItemCount() == 3);
        Intent intent = tap(R.id.iv_user_plc);
        assertOpens(AccountSettingActivity.class, intent);
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        mainController.pause().stop();
        account.findViewById(R.id.tvLogout).performClick();
        Screens.waitFor(account::isFinishing);
        mainController.restart().resume();
        assertFalse(CookieStore.isLoggedIn());
        assertEquals(View.VISIBLE, text(R.id.tvLogin).getVisibility());
        assertEquals(View.INVISIBLE, text(R.id.tv_user_phone).getVisibility());
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void dailySignInAddsPointsOnceAndTheLabelKeepsTheDay() {
        openUserTab();
        signInFromTab(SignIn.PHONE, SignIn.PASSWORD);
        String before = text(R.id.tv_user_slgn).getText().toString();
        main.findViewById(R.id.tv_user_slgn).performClick();
        Screens.waitFor(() -> "130".equals(text(R.id.tv_user_jifen).getText().toString()));
        String signed = text(R.id.tv_user_slgn).getText().toString();
        assertNotEquals(before, signed);
        assertEquals(LocalDate.now().toString(), PayFlows.user(server).get("signDate").getAsString());

        main.findViewById(R.id.tv_user_sign).performClick();
        Screens.waitFor(() -> "already signed in today".equals(Screens.lastToast()));
        assertEquals(130, PayFlows.user(server).get("points").getAsInt());
        assertEquals(signed, text(R.id.tv_user_slgn).getText().toString());

        mainController.pause().stop().destroy();
        openUserTab();
        assertEquals(signed, text(R.id.tv_user_slgn).getText().toString());
    }

    @Test
    public void entriesOpenTheirScreens() {
        openUserTab();
        signInFromTab(SignIn.PHONE, SignIn.PASSWORD);
        assertOpens(CollectionActivity.class, tap(R.id.llCollect));
        assertOpens(CollectionActivity.class, tap(R.id.Purchasedlist));
        assertOpens(TaskActivity2.class, tap(R.id.tv_user_task));
        assertOpens(MessageCenterActivity.class, tap(R.id.llNotice));
        assertEquals(View.GONE, main.findViewById(R.id.tv_vRead2).getVisibility());
        Intent share = tap(R.id.tv_user_share);
        assertOpens(ShareActivity.class, share);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_share_url)).getText().length() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.tv_share_text)).getText().toString().contains("Watch films with me"));

        RecyclerView strip = main.findViewById(R.id.rvPlayScore);
        Screens.waitFor(() -> strip.getAdapter().getItemCount() == 3);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 400);
        strip.getChildAt(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertOpens(NewPlayActivity.class, play);
        assertEquals(205, play.getIntExtra(PlayActivity.EXTRA_VOD_ID, 0));
        assertOpens(PlayScoreActivity.class, tap(R.id.llPlayScore));
        assertOpens(AllDownloadActivity.class, tap(R.id.liCache));
        assertOpens(PayActivity.class, tap(R.id.tv_user_t1));
        assertOpens(ExpandCenterActivity.class, tap(R.id.tv_user_share2));
        assertOpens(MyExpandActivity.class, tap(R.id.tv_user_tuiguang2));
        assertOpens(GoldWithdrawActivity.class, tap(R.id.tv_coin_withdraw));
        assertOpens(AccountSettingActivity.class, tap(R.id.tv_user_phone));
    }

    @Test
    public void withTheAdsOnTheBannerShowsAndTheSignInWaitsForItsAd() {
        JsonObject ads = server.data.getAsJsonObject("start").getAsJsonObject("ads");
        ads.getAsJsonObject("userBannerAd").addProperty("status", 1);
        ads.getAsJsonObject("userBannerAd").addProperty("description", "user-banner");
        ads.getAsJsonObject("signAd").addProperty("status", 1);
        ads.getAsJsonObject("signAd").addProperty("description", "sign-interstitial");
        int interstitials = AdClient.getShownCount(AdClient.TYPE_INTERACTION);
        openUserTab();
        Screens.waitFor(() -> main.findViewById(R.id.sdk_Banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_frame).getVisibility());

        signInFromTab(SignIn.PHONE, SignIn.PASSWORD);
        main.findViewById(R.id.tv_user_slgn).performClick();
        Screens.waitFor(() -> "130".equals(text(R.id.tv_user_jifen).getText().toString()));
        assertEquals(interstitials + 1, AdClient.getShownCount(AdClient.TYPE_INTERACTION));
    }
}
