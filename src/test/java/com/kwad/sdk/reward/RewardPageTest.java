package com.kwad.sdk.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.core.download.webcard.DownloadWebCardPresenter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.reward.card.AppInfoCard;
import com.kwad.sdk.reward.kwai.items.KwaiRewardItems;
import com.kwad.sdk.reward.presenter.apkinfo.ApkInfoPresenter;
import com.kwad.sdk.reward.presenter.overlay.BottomBarPresenter;
import com.kwad.sdk.reward.presenter.overlay.SlideBlackPresenter;
import com.kwad.sdk.reward.presenter.overlay.ToolbarAdPresenter;
import com.kwad.sdk.reward.state.group.CompositeRewardCondition;
import com.youxiao.ssp.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kwad.KwadServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The reward page's parts, bound to its reward context as the reward page binds them. */
@RunWith(RobolectricTestRunner.class)
public class RewardPageTest {
    private KwadServer server;
    private Activity activity;
    private View page;
    private RewardContext reward;

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = LayoutInflater.from(activity).inflate(R.layout.ksad_reward_page, null);
        activity.setContentView(page);
        reward = new RewardContext();
        reward.adTemplate = server.appAd("Tower Quest", "com.example.tower", 1000);
        reward.context = activity;
        reward.rootView = page;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void overlaysLoadTheirPagesOrFallBackToTheNativeBars() throws Exception {
        ToolbarAdPresenter top = new ToolbarAdPresenter(true, false);
        BottomBarPresenter bottom = new BottomBarPresenter(true);
        Presenter overlays = new Presenter();
        overlays.addPresenter(top);
        overlays.addPresenter(bottom);
        overlays.addPresenter(new SlideBlackPresenter());
        overlays.create(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_js_slide_black).getVisibility());
        reward.showAdBar = true;
        reward.templateUrls.put(bottom.getTag(), server.template("bar.html", "<html></html>").h5Url);
        overlays.bind(reward);
        AdsTestSupport.idleUntil(() -> true);

        assertTrue(top.bound);
        assertFalse(reward.showAdBar);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_play_detail_top_toolbar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_video_play_bar_h5).getVisibility());
        assertFalse(bottom.bound);

        ViewGroup container = page.findViewById(R.id.ksad_js_bottom);
        WebView web = (WebView) container.getChildAt(0);
        JsBridge bridge = (JsBridge) Shadows.shadowOf(web).getJavascriptInterface(DownloadWebCardPresenter.jsBridgeName());
        AdsTestSupport.callCommand(bridge, "getContainerSize", null);
        JSONObject size = AdsTestSupport.lastAnswerJson(web).getJSONObject("data");
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels / density + 0.5f), size.getInt("width"));
        AdsTestSupport.callCommand(bridge, "dialogLayout", "{\"height\":60,\"leftMargin\":8,\"rightMargin\":8,\"bottomMargin\":12}");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals((int) (60 * density + 0.5f), params.height);
        assertEquals((int) (12 * density + 0.5f), params.bottomMargin);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        AdsTestSupport.callCommand(bridge, "pageState", AdsTestSupport.pageState(1));
        assertEquals(View.VISIBLE, container.getVisibility());

        reward.notifyPageStateChanged();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_js_top).getVisibility());

        AdsTestSupport.callCommand(bridge, "pageState", AdsTestSupport.pageState(0));
        assertTrue(bottom.bound);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_video_play_bar_h5).getVisibility());
        overlays.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void overlayWhosePageIsAnsweredWithAnHttpErrorFallsBack() throws Exception {
        BottomBarPresenter bottom = new BottomBarPresenter(true);
        bottom.create(page);
        String url = server.baseUrl() + "/pages/missing.html";
        reward.templateUrls.put(bottom.getTag(), url);
        bottom.bind(reward);
        // The browser's part: the host answers the page with 404.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ksad_js_bottom)).getChildAt(0);
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? Boolean.TRUE : Uri.parse(url));
        Shadows.shadowOf(web).getWebViewClient().onReceivedHttpError(web, request,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertTrue(bottom.bound);
        assertEquals(View.GONE, page.findViewById(R.id.ksad_js_bottom).getVisibility());
    }

    @Test
    public void rewardConditionsTellOnlyRealChangesAndStopAtTheConfig() {
        CompositeRewardCondition.ActionCondition action = new CompositeRewardCondition.ActionCondition();
        List<Object> told = new ArrayList<>();
        action.addObserver((observable, value) -> told.add(value));
        action.enable();
        action.enable();
        assertTrue(action.isSatisfied());
        action.disable();
        assertEquals("[true, false]", told.toString());
        assertFalse(new KwaiRewardItems.DefaultItem().isFinished());
        assertThrows(Throwable.class, CompositeRewardCondition::new);
        assertThrows(Throwable.class, KwaiRewardItems::new);
    }

    @Test
    public void appInfoCardTellsItsInstallClicksAndStopsAtTheConfigWhenBound() {
        ViewGroup area = page.findViewById(R.id.ksad_activity_apk_info_area_native);
        AppInfoCard card = new AppInfoCard(area);
        List<View> clicked = new ArrayList<>();
        card.setListener((appInfoCard, view) -> clicked.add(view));
        card.updateButton("Go", 50, false);
        assertEquals("Go", card.startButton.getText().toString());
        // bind sets the card's views to it and stops at the config first, so the click comes straight.
        card.onClick(area.findViewById(R.id.ksad_reward_apk_info_install_action));
        card.onClick(area.findViewById(R.id.ksad_reward_apk_info_name));
        assertEquals(1, clicked.size());
        assertTrue(card.clicked);
        assertThrows(Throwable.class, () -> card.bind(reward.adTemplate, false));

        Presenter apkInfo = new Presenter();
        apkInfo.addPresenter(new ApkInfoPresenter());
        apkInfo.create(page);
        assertThrows(Throwable.class, () -> apkInfo.bind(reward));
    }

    @Test
    public void webAdHasNoAppInfoCard() {
        AdTemplate webAd = reward.adTemplate;
        webAd.adInfoList.get(0).adBaseInfo.adOperationType = 2;
        ApkInfoPresenter apkInfo = new ApkInfoPresenter();
        apkInfo.create(page);
        apkInfo.bind(reward);
        assertEquals(View.GONE, page.findViewById(R.id.ksad_reward_apk_info_offline).getVisibility());
        assertEquals(null, reward.kwaiRewardItems);
        assertEquals(null, apkInfo.activityWebPresenter);
    }
}
