/*
 * Hosts the download confirmation card. The constructor inflates the layout and stores the ad
 * template. Each attach builds a fresh controller and a presenter tree holding the web card
 * presenter, creates it on the root container and binds it; each detach releases both. The
 * controller's status listener reports a click and forwards the dismissal to the task manager only
 * while that manager says it is showing. setAdTemplate derives the ad info that createController
 * reads, so it must run before attach, as the constructor ensures.
 */
package com.kwad.sdk.core.download.webcard;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.widget.KSFrameLayout;
import com.youxiao.ssp.R;

public class DownloadDialogLayout extends KSFrameLayout {
    @NonNull
    public AdTemplate adTemplate;
    /**
     * Derived from adTemplate and only updated through setAdTemplate, which keeps the two in step.
     */
    public AdInfo adInfo;
    public final DownloadTaskManager callback;
    public DownloadDialogController dialogController;
    public Presenter presenter;
    public AdBaseFrameLayout rootContainer;
    public final int sceneType;
    public String pageUrl;

    public DownloadDialogLayout(Context context, @NonNull DownloadTaskManager callback, @NonNull AdTemplate adTemplate, int sceneType, String pageUrl) {
        super(context);
        this.pageUrl = pageUrl;
        this.sceneType = sceneType;
        this.callback = callback;
        // initView must come first so rootContainer exists by the time onViewAttached copies it
        // into the controller.
        initView(context);
        setAdTemplate(adTemplate);
    }

    /**
     * Copies the root container, template and scene type into a new controller; a DownloadHelper
     * is built only for app ads, otherwise none is set, so presenters reading it must cope with
     * its absence.
     */
    private DownloadDialogController createController() {
        DownloadDialogController downloadDialogController = new DownloadDialogController();
        downloadDialogController.rootContainer = this.rootContainer;
        downloadDialogController.adTemplate = this.adTemplate;
        downloadDialogController.sceneType = this.sceneType;
        if (AdInfoHelper.isAppAd(this.adInfo)) {
            downloadDialogController.downloadHelper = new DownloadHelper(this.adTemplate);
        }
        downloadDialogController.statusListener = new DownloadStatusListener() {
            @Override // com.kwad.sdk.core.download.webcard.DownloadStatusListener
            public void onCardDismissed(boolean clicked) {
                // Log tag and message come from the decode table below.
                Logger2.debug(decodeChars(0, 18, 3073), decodeChars(18, 27, 8042));
                // The click is reported before forwarding, so it is recorded even when the task
                // manager is not showing.
                if (clicked) {
                    AdReporter.reportDownloadCardClick(DownloadDialogLayout.getAdTemplate(DownloadDialogLayout.this));
                }
                // The null check guards against a null manager passed in despite the annotation;
                // dismissals while it is not showing are dropped.
                if (DownloadDialogLayout.getCallback(DownloadDialogLayout.this) != null && DownloadDialogLayout.getCallback(DownloadDialogLayout.this).isShowing()) {
                    DownloadDialogLayout.getCallback(DownloadDialogLayout.this).handleCardDismissed(clicked);
                }
            }

            private static String decodeChars(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedChars[start + index] ^ key);
                }
                return new String(chars);
            }

            private static short[] encodedChars = {3141, 3182, 3190, 3183, 3181, 3182, 3168, 3173, 3141, 3176, 3168, 3181, 3182, 3174, 3159, 3176, 3172, 3190, 7941, 7940, 7977, 7942, 7941, 7961, 7951, 8002, 8003};
        };
        return downloadDialogController;
    }

    /**
     * A new presenter is built on each attach; an empty pageUrl makes the web card presenter fall
     * back to a local or configured page.
     */
    private Presenter createPresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DownloadWebCardPresenter(this.pageUrl));
        return presenter;
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views directly to this frame, so the
        // root container can be found on the next line.
        FrameLayout.inflate(context, R.layout.ksad_download_dialog_layout, this);
        this.rootContainer = findViewById(R.id.ksad_root_container);
    }

    /**
     * Static accessor used by the anonymous status listener to read the template from its
     * enclosing layout.
     */
    public static AdTemplate getAdTemplate(DownloadDialogLayout downloadDialogLayout) {
        return downloadDialogLayout.adTemplate;
    }

    public static DownloadTaskManager getCallback(DownloadDialogLayout downloadDialogLayout) {
        return downloadDialogLayout.callback;
    }

    @Override // com.kwad.sdk.widget.KSFrameLayout
    public void onViewAttached() {
        super.onViewAttached();
        // The controller must exist before bind, and create runs before bind so the web card
        // presenter finds its web view before it loads the page.
        this.dialogController = createController();
        Presenter newPresenter = createPresenter();
        this.presenter = newPresenter;
        newPresenter.create(this.rootContainer);
        this.presenter.bind(this.dialogController);
    }

    public void onHide() {
    }

    /**
     * Only affects the next controller built on attach; a controller already bound keeps the
     * template it was given.
     */
    public void setAdTemplate(@NonNull AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        this.adInfo = AdInfoHelper2.getAdInfo(adTemplate);
    }

    @Override // com.kwad.sdk.widget.KSFrameLayout
    public void onViewDetached() {
        super.onViewDetached();
        // Null checks cover a detach with no prior attach, when neither object has been built.
        DownloadDialogController downloadDialogController = this.dialogController;
        if (downloadDialogController != null) {
            downloadDialogController.release();
        }
        Presenter presenter = this.presenter;
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
