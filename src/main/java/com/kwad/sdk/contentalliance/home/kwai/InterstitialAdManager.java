package com.kwad.sdk.contentalliance.home.kwai;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.AdRequest;
import com.kwad.sdk.core.request.AdRequestManager;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The content pages' interstitial ad: loaded ahead for a slot, shown once over the page in the
 * given container (its image, a tap opens the ad, a close mark hides it), then loaded again.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    private AdTemplate ad;
    private boolean loading;
    private boolean shown;
    private ViewGroup shownIn;

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ConfigManager2.isInterstitialEnabled();
    }

    public synchronized void loadAd(String tag, SceneImpl scene) {
        if (ad != null || loading) {
            return;
        }
        loading = true;
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        builder.sceneModels.add(new SceneModel(scene));
        AdRequestManager.request(builder, new AdRequestManager.ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                loading = false;
            }

            @Override
            public void onSuccess(@NonNull AdResultData data) {
                synchronized (InterstitialAdManager.this) {
                    for (AdTemplate template : data.adTemplateList) {
                        if (AdInfoHelper2.isAd(template)) {
                            ad = template;
                            break;
                        }
                    }
                    loading = false;
                }
            }
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public synchronized boolean shouldShow(long now) {
        return ad != null && !shown;
    }

    /** Shows the loaded ad at offset px from the container's top (type: why it shows); else loads one. */
    public void showAd(int type, ViewGroup container, SceneImpl scene, String tag, int offset) {
        final AdTemplate template;
        synchronized (this) {
            if (!shouldShow(System.currentTimeMillis())) {
                loadAd(tag, scene);
                return;
            }
            template = ad;
            shown = true;
        }
        FrameLayout card = new FrameLayout(container.getContext());
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(image, new FrameLayout.LayoutParams(-1, -1));
        Glide.with(image).load(AdInfoHelper.getCoverUrl(AdInfoHelper2.getAdInfo(template))).into(image);
        image.setOnClickListener(v -> DownloadLauncher.launch(new DownloadLauncher.Builder(v.getContext()).setAdTemplate(template)));
        TextView close = new TextView(container.getContext());
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(v -> release());
        card.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, container.getHeight() / 2, Gravity.TOP);
        params.topMargin = offset;
        container.addView(card, params);
        shownIn = container;
        JSONObject extra = new JSONObject();
        JsonUtils.putValue(extra, "showType", type);
        AdReporter.reportAdShow(template, extra, null);
    }

    /** The shown ad is done with: the next one is loaded when asked. */
    public synchronized void reset() {
        if (shown) {
            ad = null;
            shown = false;
        }
    }

    public void release() {
        if (shownIn != null) {
            shownIn.removeAllViews();
            shownIn = null;
        }
        reset();
    }
}
