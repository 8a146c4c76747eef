package com.kwad.sdk.reward;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.kwai.items.KwaiRewardItems;
import com.kwad.sdk.reward.listener.PageStateListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the reward page's presenters share: its ad and the ad's app download, its views, the pages
 * its overlay containers load (by their tags), its reward items, and who hears its state change.
 */
public class RewardContext {
    public AdTemplate adTemplate;
    public DownloadHelper downloadHelper;
    public Context context;
    public View rootView;
    public boolean showAdBar;
    public KwaiRewardItems kwaiRewardItems;
    public final Map<String, String> templateUrls = new ConcurrentHashMap<>();
    private final List<PageStateListener> pageStateListeners = new CopyOnWriteArrayList<>();

    public void addPageStateListener(PageStateListener listener) {
        pageStateListeners.add(listener);
    }

    public void removePageStateListener(PageStateListener listener) {
        pageStateListeners.remove(listener);
    }

    public void notifyPageStateChanged() {
        for (PageStateListener listener : pageStateListeners) {
            listener.onPageStateChanged();
        }
    }

    /** A click on the page's app: reported with its item code, then the app's download goes on. */
    public void handleClick(Context context, int clickType, final int clickItem) {
        DownloadLauncher.launch(new DownloadLauncher.Builder(context).setAdTemplate(adTemplate)
                .setDownloadHelper(downloadHelper).setClickType(clickType).setDownloadButtonClicked(true)
                .setCallback(() -> AdReporter.reportClick(adTemplate, clickItem, null)));
    }
}
