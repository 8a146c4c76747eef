/*
 * Abstract base for reflux ad card views: a subclass's initAttrs() builds the layout and fills in
 * the view fields, and bindData() then copies a RefluxData model into whichever fields are
 * non-null. Clicks on the card or its download progress view go through performDownloadAction(),
 * which hands off to DownloadLauncher; the launcher's callback then reports the click and notifies
 * the click listener. When the view becomes visible, an exposure report is sent. bindData() has to
 * run first, because performDownloadAction() and reportExposure() both return early while no model
 * is bound.
 */
package com.kwad.sdk.reflux.kwai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.compliance.widget.ComplianceTextView;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ServiceDelegate;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.reflux.RefluxData;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.widget.DownloadProgressView;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.KsLogoView;
import com.kwai.sodler.lib.Logger2;

public abstract class AdRefluxFrameLayout extends KSFrameLayout implements View.OnClickListener {
    /**
     * Static, so every card uses the same size; it is passed straight to
     * KSImageLoader.loadAppIcon.
     */
    public static int appIconSize = 8;
    private static short[] STRING_DATA = {3348, 3349, 3389, 3346, 3337, 3336, 3343, 3373, 3346, 3336, 3346, 3353, 3351,
            3358, 3393, 3419, 9176, 9211, 9193, 9215, 9160, 9215, 9212, 9206, 9199, 9186, 9177, 9211, 9192, 9214, 9164,
            9203, 9215, 9197};
    public RefluxData dataModel;
    public FeedBaseView.AdClickListener adClickListener;
    public ImageView appIconView;
    public TextView titleView;
    public TextView descView;
    public ImageView imageView;
    public TextView actionView;
    public DownloadProgressView downloadProgressView;
    public ComplianceTextView complianceView;
    public KsLogoView logoView;

    // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * initAttrs() runs from inside this constructor, before the subclass's own field initializers
     * have run, so a value set there on a subclass field that has an initializer gets overwritten
     * afterwards.
     */
    public AdRefluxFrameLayout(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * initAttrs() has to come first so that downloadProgressView is already assigned when it is
     * null-checked; if it is left null, only the card itself receives clicks.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr);
        if (downloadProgressView != null) {
            downloadProgressView.setOnClickListener(this);
        }
        setOnClickListener(this);
    }

    /**
     * Implementations create the views and assign the protected fields; any field left null is
     * skipped by bindData() and by click wiring.
     */
    public abstract void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr);

    /**
     * Does nothing until a model is bound. actionType is passed to the launcher as the click type,
     * and refresh is passed as the download-button-clicked flag. The click is reported only when
     * the launcher calls back onAdClicked, not when this method is called.
     */
    public void performDownloadAction(int actionType, boolean refresh) {
        if (this.dataModel == null) {
            return;
        }
        AdTemplate template = this.dataModel.getAdTemplate();
        DownloadLauncher.launch(new DownloadLauncher.Builder(ViewUtils.getViewContext(this))
                .setAdTemplate(template)
                .setDownloadHelper(this.dataModel.getDownloadHelper())
                .setClickType(actionType)
                .setDownloadButtonClicked(refresh)
                .setCallback(new DownloadLauncher.Callback() {
                    @Override
                    public void onAdClicked() {
                        reportAdClick(template);
                    }
                }));
    }

    /**
     * Logs the concrete subclass name, then reports exposure on every call; how often this fires
     * depends on KSFrameLayout.
     */
    @Override // com.kwad.sdk.widget.KSFrameLayout
    public void onViewVisible(View view) {
        super.onViewVisible(view);
        Logger2.log(decode(16, 34, 9114), decode(0, 16, 3451) + getClass().getSimpleName());
        reportExposure();
    }

    /**
     * The touch coordinates are always attached, and the reflux parameter only when a model is
     * bound. The listener is notified after the report is sent.
     */
    public void reportAdClick(AdTemplate template) {
        ServiceDelegate.ReportInfo reportInfo = new ServiceDelegate.ReportInfo();
        reportInfo.touchCoords = getTouchCoords();
        if (this.dataModel != null) {
            reportInfo.refluxParam = this.dataModel.getRefluxParam();
        }
        AdReporter.reportAdClick(template, reportInfo, null);
        if (adClickListener != null) {
            adClickListener.onAdClicked();
        }
    }

    /**
     * A null model is ignored and the previous binding is kept. Text is copied only when both the
     * view and the value are non-null, so missing values leave the old text in place. When the
     * template is null, the text is still bound but icons, images, logo, compliance and download
     * state are not. Each call registers the progress view's download listener with the model's
     * download helper.
     */
    public void bindData(RefluxData dataModel) {
        if (dataModel == null) {
            return;
        }
        this.dataModel = dataModel;
        if (titleView != null && dataModel.getTitle() != null) {
            titleView.setText(dataModel.getTitle());
        }
        if (descView != null && dataModel.getDescription() != null) {
            descView.setText(dataModel.getDescription());
        }
        if (actionView != null && dataModel.getActionText() != null) {
            actionView.setText(dataModel.getActionText());
        }
        AdTemplate template = dataModel.getAdTemplate();
        if (template == null) {
            return;
        }
        if (appIconView != null && dataModel.getIconUrl() != null) {
            KSImageLoader.loadAppIcon(appIconView, dataModel.getIconUrl(), template, appIconSize);
        }
        if (imageView != null && dataModel.getImageUrl() != null) {
            KSImageLoader.loadImage(imageView, dataModel.getImageUrl(), template);
        }
        if (logoView != null) {
            logoView.setAdTemplate(template);
        }
        if (complianceView != null) {
            complianceView.setAdTemplate(template);
        }
        if (downloadProgressView != null) {
            downloadProgressView.setAdTemplate(template);
        }
        AdInfo adInfo = AdInfoHelper2.getAdInfo(template);
        if (downloadProgressView != null) {
            downloadProgressView.bindAdInfo(adInfo, dataModel.getProgressLabel(), dataModel.getProgressHint());
            dataModel.getDownloadHelper().addDownloadListener(downloadProgressView.getAppDownloadListener());
        }
    }

    /**
     * onAdShow is raised only while the template's mPvReported flag is false, but reportAdShow is
     * called on every pass, with the reflux parameter attached.
     */
    public void reportExposure() {
        if (this.dataModel == null) {
            return;
        }
        AdTemplate template = this.dataModel.getAdTemplate();
        if (template == null) {
            return;
        }

        if (!template.mPvReported && adClickListener != null) {
            adClickListener.onAdShow();
        }

        ServiceDelegate.ReportInfo reportInfo = new ServiceDelegate.ReportInfo();
        if (this.dataModel != null) {
            reportInfo.refluxParam = this.dataModel.getRefluxParam();
        }
        AdReporter.reportAdShow(template, null, reportInfo);
    }

    /**
     * The download progress view maps to click type 1 and the card itself to type 2; clicks from
     * any other view are ignored. Both pass true as the download-button-clicked flag.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(downloadProgressView)) {
            performDownloadAction(1, true);
        } else if (v.equals(this)) {
            performDownloadAction(2, true);
        }
    }

    public void setAdClickListener(FeedBaseView.AdClickListener listener) {
        this.adClickListener = listener;
    }
}
