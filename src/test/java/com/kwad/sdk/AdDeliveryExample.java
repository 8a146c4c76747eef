package com.kwad.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.webcard.DownloadDialogLayout;
import com.kwad.sdk.core.download.webcard.DownloadTaskManager;
import com.kwad.sdk.core.download.webcard.DownloadWebCardPresenter;
import com.kwad.sdk.core.network.HttpResult;
import com.kwad.sdk.core.network.kwai.HttpUrlConnectionUtils;
import com.kwad.sdk.core.request.AdRequest;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.feed.kwai.kwai.kwai.FeedPageContext;
import com.kwad.sdk.feed.kwai.kwai.presenter.convert.ConvertButtonPresenter;
import com.kwad.sdk.feed.kwai.kwai.presenter.item.PhotoInfoPresenter;
import com.kwad.sdk.feed.widget.TextAboveImageView;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.reflux.RefluxData;
import com.kwad.sdk.reflux.kwai.RefluxCardView;
import com.kwad.sdk.reward.RewardContext;
import com.kwad.sdk.reward.presenter.apkinfo.ApkInfoPresenter;
import com.kwad.sdk.reward.presenter.overlay.BottomBarPresenter;
import com.kwad.sdk.reward.presenter.overlay.ToolbarAdPresenter;
import com.kwad.sdk.reward.state.group.CompositeRewardCondition;
import com.kwad.sdk.style.StyleManager;
import com.youxiao.ssp.R;

import kwad.KwadServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The embedding app's part for the SDK's ad delivery (README): starts the SDK against its
 * stand-in hosts, loads an app ad from them and shows it as a feed item, downloads its app, opens
 * the download-tips card, shows the reflux card and binds the reward page's parts, printing what
 * each shows and where a job stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDeliveryExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwadServer server = AdsTestSupport.startSdk();
        StyleManager.getInstance().init(app);
        server.appAd("Tower Quest", "com.example.tower", 300_000);
        SceneImpl slot = new SceneImpl();
        slot.posId = 1;
        slot.adNum = 1;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.sceneModels.add(new SceneModel(slot));
        AdRequest request = new AdRequest(builder);
        HttpResult answer = HttpUrlConnectionUtils.postJson(request.getUrl(), null, request.getBody());
        AdTemplate ad = new AdTemplate();
        ad.parseJson(new JSONObject(answer.data).getJSONArray("data").getJSONObject(0));
        System.out.println("ads: HTTP " + answer.code + ", app ad for " + ad.adInfoList.get(0).adBaseInfo.appName);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A feed ad item, its click on the download button, and the download it starts.
        TextAboveImageView item = new TextAboveImageView(activity);
        item.setAdClickListener(new FeedBaseView.AdClickListener() {
            @Override
            public void onAdClicked() {
                System.out.println("feed item: clicked");
            }

            @Override
            public void onAdShow() {
                System.out.println("feed item: shown");
            }
        });
        item.bindData(ad);
        activity.setContentView(item);
        AdsTestSupport.idleUntil(() -> true);
        System.out.println("feed item: \"" + item.descView.getText() + "\", mark \"" + item.logoView.getText()
                + "\", button \"" + item.downloadButton.getText() + "\"");
        item.downloadButton.performClick();
        AdsTestSupport.runStartedServices();
        AdsTestSupport.idleUntil(() -> item.downloadModel.getStatus() == 8);
        System.out.println("download: button \"" + item.downloadButton.getText() + "\", file " + item.downloadModel.adInfo.downloadFilePath);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AdsTestSupport.idleUntil(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        for (Notification notification : Shadows.shadowOf(notifications).getAllNotifications()) {
            // Only the app's name is printed: the notification's titles are the SDK's hidden text.
            TextView name = notification.contentView.apply(activity, null).findViewById(R.id.ksad_download_name);
            System.out.println("notification: for " + name.getText());
        }
        item.downloadButton.performClick();
        System.out.println("install: " + Shadows.shadowOf(app).getNextStartedActivity());

        // The feed item's presenters: author, description, convert button.
        View feedItem = LayoutInflater.from(activity).inflate(R.layout.ksad_feed_item, null);
        Presenter presenters = new Presenter();
        presenters.addPresenter(new PhotoInfoPresenter());
        presenters.addPresenter(new ConvertButtonPresenter());
        presenters.create(feedItem);
        FeedPageContext page = new FeedPageContext();
        page.data = ad;
        page.host = activity;
        page.downloadHelper = new DownloadHelper(ad);
        presenters.bind(page);
        AdsTestSupport.idleUntil(() -> true);
        System.out.println("feed presenters: " + texts(feedItem));

        // The download-tips card, its page answered through the JS bridge.
        DownloadTaskManager tips = new DownloadTaskManager();
        tips.show(activity, ad, 0, ad.adInfoList.get(0).downloadSafeInfo.windowPopUrl);
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        DownloadDialogLayout layout = (DownloadDialogLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        AdsTestSupport.idleUntil(() -> layout.presenter != null);
        DownloadWebCardPresenter card = (DownloadWebCardPresenter) AdsTestSupport.child(layout.presenter, 0);
        System.out.println("tips card: loads " + Shadows.shadowOf(card.webView).getLastLoadedUrl());
        AdsTestSupport.callCommand(card.jsBridge, "getAdData", null);
        System.out.println("tips card: page asked for its ad, answered with " + AdsTestSupport.lastAnswer(card.webView).length() + " chars");
        AdsTestSupport.callCommand(card.jsBridge, "pageState", AdsTestSupport.pageState(1));
        AdsTestSupport.callCommand(card.jsBridge, "convert", "{}");
        System.out.println("tips card: convert tapped, installer opened = " + (Shadows.shadowOf(app).getNextStartedActivity() != null));
        AdsTestSupport.callCommand(card.jsBridge, "close", "{}");
        System.out.println("tips card: closed, dialog showing = " + tips.isShowing() + ", card tap reported = "
                + AdsTestSupport.idleUntil(() -> server.reports.stream().anyMatch(r -> "downloadCardClick".equals(r.optString("action")))));

        // The reflux card.
        RefluxCardView reflux = new RefluxCardView(activity);
        reflux.bindData(new RefluxData(ad, new DownloadHelper(ad)));
        System.out.println("reflux card: " + texts(reflux));

        // The reward page: its overlays and app-info card, bound to the reward context.
        View rewardPage = LayoutInflater.from(activity).inflate(R.layout.ksad_reward_page, null);
        activity.setContentView(rewardPage);
        RewardContext reward = new RewardContext();
        reward.adTemplate = ad;
        reward.context = activity;
        reward.rootView = rewardPage;
        Presenter rewardPresenters = new Presenter();
        rewardPresenters.addPresenter(new ToolbarAdPresenter(true, false));
        BottomBarPresenter bottomBar = new BottomBarPresenter(true);
        rewardPresenters.addPresenter(bottomBar);
        rewardPresenters.create(rewardPage);
        // The bottom overlay has a page of its own (keyed by the overlay's tag); the top one falls back.
        reward.templateUrls.put(bottomBar.getTag(), server.template("bottom.html", "<html><body>bar</body></html>").h5Url);
        rewardPresenters.bind(reward);
        AdsTestSupport.idleUntil(() -> true);
        System.out.println("reward overlays: top falls back to the native toolbar, shown = "
                + (rewardPage.findViewById(R.id.ksad_play_detail_top_toolbar).getVisibility() == View.VISIBLE));
        ViewGroup bottom = rewardPage.findViewById(R.id.ksad_js_bottom);
        JsBridge bottomBridge = (JsBridge) Shadows.shadowOf((android.webkit.WebView) bottom.getChildAt(0)).getJavascriptInterface(DownloadWebCardPresenter.jsBridgeName());
        AdsTestSupport.callCommand(bottomBridge, "getContainerSize", null);
        String size = AdsTestSupport.lastAnswer((android.webkit.WebView) bottom.getChildAt(0));
        System.out.println("reward overlays: bottom page asked its container size, answered " + size.substring(size.indexOf("{\"result")));
        AdsTestSupport.callCommand(bottomBridge, "dialogLayout", "{\"height\":60,\"leftMargin\":8,\"rightMargin\":8,\"bottomMargin\":12}");
        AdsTestSupport.callCommand(bottomBridge, "pageState", AdsTestSupport.pageState(1));
        System.out.println("reward overlays: bottom page laid out, container height " + bottom.getLayoutParams().height + " px");
        try {
            new CompositeRewardCondition();
        } catch (Throwable stop) {
            System.out.println("reward conditions: stop at ConfigManager2's empty string table (" + stop.getClass().getSimpleName() + ")");
        }
        try {
            Presenter apkInfo = new Presenter();
            apkInfo.addPresenter(new ApkInfoPresenter());
            apkInfo.create(rewardPage);
            apkInfo.bind(reward);
        } catch (Throwable stop) {
            System.out.println("reward app-info card: stops at ConfigManager2's empty string table (" + stop.getClass().getSimpleName() + ")");
        }
        server.stop();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('"').append(((TextView) view).getText()).append("\" ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
