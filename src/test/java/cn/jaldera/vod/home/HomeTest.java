package cn.jaldera.vod.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.bean.BannerBean;
import cn.jaldera.vod.bean.NewRecommendBean2;
import cn.jaldera.vod.bean.RecommendBean2;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.home.HomeFirstChildFragment2;
import cn.jaldera.vod.ui.home.HomeFragment;
import cn.jaldera.vod.ui.home.HomeFristMoreActivity;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.main.MainActivity;
import cn.jaldera.vod.ui.pay.PayFlows;
import cn.jaldera.vod.ui.play.NewPlayActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.widget.NoticeDialog2;

import app.util2.CookieStore;
import app.util2.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.VodServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private VodServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startBackend();
    }

    @After
    public void tearDown() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
    }

    static HomeFirstChildFragment2 homePage(MainActivity main) {
        HomeFragment home = main.findFragment(HomeFragment.class);
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeFirstChildFragment2) {
                return (HomeFirstChildFragment2) fragment;
            }
        }
        throw new AssertionError("no home page");
    }

    private static int indexOf(HomeFirstChildFragment2 page, Class<?> type) {
        for (int i = 0; i < page.items.size(); i++) {
            if (type.isInstance(page.items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        AppFlow.layout(grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_vod_name)).getText().toString());
        }
        return names;
    }

    private static int typeCard(HomeFirstChildFragment2 page, String name) {
        return page.items.indexOf(page.items.stream()
                .filter(i -> i instanceof RecommendBean2 && ((RecommendBean2) i).getName().equals(name)).findFirst().get());
    }

    @Test
    public void homeShowsBannersCardsAndTypesAndACardOpensTheVideo() {
        JsonArray videos = server.data.getAsJsonArray("videos");
        for (int id : new int[]{901, 902}) {
            JsonObject movie = videos.get(0).getAsJsonObject().deepCopy();
            movie.addProperty("vodId", id);
            movie.addProperty("vodName", "Extra " + id);
            movie.addProperty("vodHits", 0);
            videos.add(movie);
        }
        MainActivity main = AppFlow.startApp();
        HomeFirstChildFragment2 page = homePage(main);
        Screens.waitFor(() -> page.items != null && indexOf(page, RecommendBean2.class) >= 0);
        assertEquals(0, indexOf(page, BannerBean.class));
        assertEquals(5, ((BannerBean) page.items.get(0)).getList().size());
        NewRecommendBean2.DataBean data = (NewRecommendBean2.DataBean) page.items.get(indexOf(page, NewRecommendBean2.DataBean.class));
        assertEquals("Editors' picks", data.getRecommendList().get(0).getName());
        List<String> types = new ArrayList<>();
        for (Object item : page.items) {
            if (item instanceof RecommendBean2) {
                types.add(((RecommendBean2) item).getName());
            }
        }
        assertEquals(List.of("Movie", "Series", "Variety", "Anime"), types);

        // The banner's blurred picture colours the home header.
        HomeFragment home = main.findFragment(HomeFragment.class);
        Screens.waitFor(() -> home.header.getBackground() instanceof BitmapDrawable);

        // The first recommendation card: change shows its next videos, more opens them all.
        View recommend = AppFlow.row(page.recyclerView, indexOf(page, NewRecommendBean2.DataBean.class));
        View card = ((ViewGroup) recommend).getChildAt(0);
        RecyclerView grid = card.findViewById(R.id.item_rv_card);
        assertEquals(List.of("River Town", "Sky Whale", "Harbor Lights", "Night Shift", "Tea Road", "Paper Tigers"), names(grid));
        card.findViewById(R.id.item_btn_card_change).performClick();
        assertEquals(List.of("Robot Club", "Neon Rain", "Mountain Echo"), names(grid));
        card.findViewById(R.id.item_btn_card_change).performClick();
        assertEquals("River Town", names(grid).get(0));
        card.findViewById(R.id.item_btn_card_more).performClick();
        HomeFristMoreActivity more = AppFlow.open(HomeFristMoreActivity.class);
        assertEquals(9, more.vods.size());
        assertEquals("Editors' picks", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());

        // A type card's change shows its next videos too.
        View movieCard = AppFlow.row(page.recyclerView, typeCard(page, "Movie"));
        movieCard.findViewById(R.id.item_btn_card_change).performClick();
        assertEquals(List.of("Extra 902"), names(movieCard.findViewById(R.id.item_rv_card)));

        // A video of a type card asks a signed-out user to sign in first.
        View seriesCard = AppFlow.row(page.recyclerView, typeCard(page, "Series"));
        RecyclerView seriesGrid = seriesCard.findViewById(R.id.item_rv_card);
        AppFlow.row(seriesGrid, 0).performClick();
        LoginActivity login = AppFlow.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(CookieStore::isLoggedIn);
        AppFlow.row(seriesGrid, 0).performClick();
        Intent play = AppFlow.nextStarted();
        assertEquals(NewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(105, play.getIntExtra(PlayActivity.EXTRA_VOD_ID, 0));
    }

    @Test
    public void noticeOpensItsLinkAndCloses() {
        MainActivity main = AppFlow.startApp();
        HomeFragment home = main.findFragment(HomeFragment.class);
        Screens.waitFor(() -> home.noticeDialog != null && home.noticeDialog.isShowing());
        TextView notice = home.noticeDialog.findViewById(R.id.tvNotice);
        assertTrue(notice.getText().toString().startsWith("Welcome to the new season."));
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        String link = server.baseUrl() + "schedule.html";
        PayFlows.installBrowser(UrlUtils.normalizeUrl(link));
        links[0].onClick(notice);
        Intent view = AppFlow.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(UrlUtils.normalizeUrl(link), view.getDataString());
        assertTrue(view.getDataString().contains("schedule.html"));
        home.noticeDialog.findViewById(R.id.tv_close).performClick();
        assertFalse(home.noticeDialog.isShowing());
    }

    @Test
    public void aNoticeWithASingleDollarSignShowsAndCloses() {
        NoticeDialog2 dialog = new NoticeDialog2(AppFlow.startApp(), "Now 5$ a month.");
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreNarrowsByTypeAndSortsAndOpensAVideo() {
        ArrayList<VodBean> vods = new ArrayList<>();
        MainActivity main = AppFlow.startApp();
        HomeFirstChildFragment2 page = homePage(main);
        Screens.waitFor(() -> page.items != null && indexOf(page, NewRecommendBean2.DataBean.class) >= 0);
        vods.addAll(((NewRecommendBean2.DataBean) page.items.get(indexOf(page, NewRecommendBean2.DataBean.class))).getRecommendList().get(0).getVodList());
        HomeFristMoreActivity.start(vods, "Editors' picks");
        HomeFristMoreActivity more = AppFlow.open(HomeFristMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.rv_more);
        assertEquals(10, list.getAdapter().getItemCount());

        RecyclerView types = AppFlow.row(list, 0).findViewById(R.id.rv_1);
        AppFlow.row(types, 1).performClick();
        assertEquals("Series", more.typeSource.getSelected().getName());
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView sorts = AppFlow.row(list, 0).findViewById(R.id.rv_4);
        AppFlow.row(sorts, 1).performClick();
        View first = AppFlow.row(list, 1);
        assertEquals("River Town", ((TextView) first.findViewById(R.id.item_tv_card_child_title)).getText().toString());
        first.performClick();
        Intent play = AppFlow.nextStarted();
        assertEquals(105, play.getIntExtra(PlayActivity.EXTRA_VOD_ID, 0));
    }
}
