package com.kwad.sdk.feed.widget.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ServiceDelegate;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.widget.KSFrameLayout;

/**
 * A feed ad item: its layout is inflated when it is made, its ad is bound by bindData, its show
 * is reported the first time it becomes visible, and clicks on it are reported and told to the
 * listener.
 */
public abstract class FeedBaseView extends KSFrameLayout {
    public AdTemplate adTemplate;
    public AdInfo adInfo;
    /** The context the ad's pages open from. */
    public Context hostContext;
    public AdClickListener adInteractionListener;

    public FeedBaseView(@NonNull Context context) {
        super(context);
        hostContext = context;
        inflate(context, getLayoutId(), this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void bindData(@NonNull AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        this.adInfo = AdInfoHelper2.getAdInfo(adTemplate);
    }

    public void setAdClickListener(AdClickListener listener) {
        this.adInteractionListener = listener;
    }

    /** Reports the click, with where the touch went, and tells the listener. */
    public void notifyAdClick() {
        ServiceDelegate.ReportInfo reportInfo = new ServiceDelegate.ReportInfo();
        reportInfo.touchCoords = getTouchCoords();
        AdReporter.reportAdClick(adTemplate, reportInfo, null);
        if (adInteractionListener != null) {
            adInteractionListener.onAdClicked();
        }
    }

    /** The user does not want the ad: the item goes, and the listener may show its toast. */
    public void onDislikeClick() {
        setVisibility(GONE);
        if (adInteractionListener != null) {
            adInteractionListener.onAdToast();
        }
    }

    @Override
    public void onViewVisible(View view) {
        super.onViewVisible(view);
        if (adTemplate != null && !adTemplate.mPvReported) {
            AdReporter.reportAdShow(adTemplate, null, null);
            if (adInteractionListener != null) {
                adInteractionListener.onAdShow();
            }
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        onDetach();
    }

    public void onDetach() {
    }

    public interface AdClickListener {
        void onAdClicked();

        void onAdShow();

        default void onAdToast() {
        }
    }
}
