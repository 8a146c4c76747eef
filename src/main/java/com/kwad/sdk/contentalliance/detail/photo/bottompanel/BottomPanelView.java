/*
 * Base bottom panel: inflates a layout of buttons, turns cancel and outside taps into
 * `onPanelClick` calls to registered listeners, and fills the buttons row from a composite
 * `Presenter`. The expected order is construct (which runs `init`), `addListener`, then `bind`,
 * which applies the theme, builds a `PanelContext` and creates the presenter on the first call,
 * and finally `release`. Child presenters report back through `panelCallback`, which fans each
 * event out to every listener via `dispatchEvent`.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.request.model.AppInfo;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper3;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.style.BottomPanelStyle;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.style.ThemeUtil;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.List;

public class BottomPanelView extends LinearLayout {

    /**
     * Set by `init`; a subclass's `init` replaces it with its own layout.
     */
    public int layoutRes;

    // Taps on the blank area since the last reset
    public int clickCount;

    /**
     * Called in insertion order. `addListener` does not check for duplicates, so a listener added
     * twice is called twice; `removeListener` removes only its first occurrence.
     */
    public List<PanelListener> listeners;

    public Button cancelButton;

    public BottomPanelStyle theme;

    public LinearLayout contentLayout;

    public LinearLayout buttonsLayout;

    /**
     * Replaced on every `bind`, while the presenter is kept, so each bind hands the current params
     * to the existing presenter.
     */
    public PanelContext panelContext;
    /**
     * Null until the first `bind`; `release` calls `destroy` on it, so `release` needs a prior
     * `bind`.
     */
    public Presenter presenter;
    /**
     * Given to presenters through `PanelContext.listener`; any event they raise is forwarded to
     * all panel listeners.
     */
    public PanelCallback panelCallback;

    public interface PanelListener {
        void onPanelClick();

        void onPanelEvent(Presenter panelEvent);
    }

    public BottomPanelView(Context context) {
        super(context);
        this.contentLayout = null;
        this.buttonsLayout = null;
        this.cancelButton = null;
        this.listeners = new ArrayList<>();
        this.panelCallback = new PanelCallback() {
            @Override
            public void onEvent(Presenter panelEvent) {
                BottomPanelView.this.dispatchEvent(panelEvent);
            }
        };
        // `init` is overridable, so a subclass's version runs here, before that subclass's
        // constructor body.
        init();
    }

    private void applyTheme(BottomPanelParams bottomPanelParams) {
        // `useAltTheme` selects the night panel style; otherwise the default style is used.
        BottomPanelStyle bottomPanelStyle = bottomPanelParams.useAltTheme ? StyleManager.getInstance().getNightBottomPanelStyle() : StyleManager.getInstance().getBottomPanelStyle();
        ThemeUtil.applyBackground(this.contentLayout, bottomPanelStyle.panelBackground);
        ThemeUtil.applyTextColor(this.cancelButton, bottomPanelStyle.primaryColor);
        ThemeUtil.applyBackground(this.cancelButton, bottomPanelStyle.dislikeItemBackground);
    }

    /**
     * Child presenters are added in this order: report, then at most one action presenter, then
     * share, then photo info. For the action slot, a live ad gets `LiveLinkPresenter`; a content
     * template gets `ButtonLinkPresenter` only if it has a button link and non-empty copy text,
     * and `PanelClickPresenter` otherwise; any other template gets no action button.
     */
    public Presenter createPresenter(@NonNull BottomPanelParams bottomPanelParams) {
        Presenter presenter = new Presenter();
        AdTemplate adTemplate = bottomPanelParams.adTemplate;
        if (bottomPanelParams.showReport) {
            List<ReportInfo> reportInfoList = ConfigManager2.getReportInfoList();
            // The report button is added only when the config holds at least one report reason.
            if (!(reportInfoList == null || reportInfoList.isEmpty())) {
                presenter.addPresenter(new ReportPresenter());
            }
        }
        if (bottomPanelParams.showAction) {
            if (AdInfoHelper2.isLivePhoto(adTemplate) || AdInfoHelper2.isLiveTemplate(adTemplate)) {
                presenter.addPresenter(new LiveLinkPresenter());
            } else if (AdInfoHelper2.isContentTemplate(adTemplate)) {
                if (AdInfoHelper2.hasButtonLink(adTemplate) && !TextUtils.isEmpty(AdInfoHelper3.getCopyContent(adTemplate))) {
                    presenter.addPresenter(new ButtonLinkPresenter());
                } else {
                    presenter.addPresenter(new PanelClickPresenter());
                }
            }
        }
        // Sharing needs all three: the params flag, the config switch and a content template.
        if (bottomPanelParams.showShare && ConfigManager2.isShareEnabled() && AdInfoHelper2.isContentTemplate(adTemplate)) {
            presenter.addPresenter(new SharePresenter());
        }
        if (bottomPanelParams.showLive && ConfigManager2.isPhotoInfoEnabled()) {
            presenter.addPresenter(new PhotoInfoPresenter());
        }
        return presenter;
    }

    public void init() {
        this.layoutRes = R.layout.ksad_content_alliance_bottom_panel_2;
        // Inflating with attachToRoot true adds the layout's views directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(this.layoutRes, this, true);
        this.theme = StyleManager.getInstance().getBottomPanelStyle();
        this.contentLayout = findViewById(R.id.ksad_content_alliance_bottom_panel_layout);
        this.buttonsLayout = findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        // The empty listener makes the buttons row consume its own taps, so they do not reach the
        // panel-wide listener below.
        this.buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.cancelButton = findViewById(R.id.ksad_photo_bottom_panel_cancel_button);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomPanelView.this.notifyClick();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomPanelView.this.notifyClick();
            }
        });
        View spaceView = findViewById(R.id.ksad_space);
        // The copy shortcut is wired only if the layout has this view and the config allows it.
        if (spaceView != null && ConfigManager2.isSpaceClickCopyEnabled()) {
            spaceView.setOnClickListener(new View.OnClickListener() {
                private static short[] encoded = {-30821, -30826, -30821, -30779, -18528, -18528, -18528, -18528, -18528,
                        -18528, -26671, -26669, -26659, -26672, -26738, -25231, -25239, -25221, -25218, -25275, -25218,
                        -25217, -25224, -25233, -25219, -25275, -25218, -25217, -25236, -25229, -25223, -25217, -25261,
                        -25218, -25275, -25221, -25228, -25218, -25275, -25219, -25229, -25218, -30018, -30029, -30022,
                        -30022, -30023};

                // Decodes an XOR-obfuscated string from the table
                private static String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }

                // After more than ten taps, copies device and app details to the clipboard
                @Override
                public void onClick(View view) {
                    // Shared with `notifyClick`, which zeroes it, so only uninterrupted taps
                    // count; the eleventh one copies.
                    BottomPanelView.this.clickCount++;
                    if (BottomPanelView.this.clickCount > 10) {
                        // Joins the device id and the app info, each after a decoded label.
                        String details = decode(0, 4, -30721) + DeviceUtil.getDeviceId(getContext()) + decode(4, 15, -26700) + AppInfo.getInfo();
                        ClipboardUtils.copyText(BottomPanelView.this.getContext(), decode(15, 42, -25318), details);
                        ToastUtils2.showToast(BottomPanelView.this.getContext(), decode(42, 47, -29994));
                        BottomPanelView.this.clickCount = 0;
                    }
                }
            });
        }
    }

    public void addListener(@NonNull PanelListener listener) {
        this.listeners.add(listener);
    }

    /**
     * On every call the theme and context are refreshed. The presenter is built and attached to
     * `buttonsLayout` only on the first call, so flag changes in later params do not add or remove
     * buttons.
     */
    public void bind(@NonNull BottomPanelParams bottomPanelParams) {
        applyTheme(bottomPanelParams);
        this.panelContext = createContext(bottomPanelParams);
        if (this.presenter == null) {
            this.presenter = createPresenter(bottomPanelParams);
            this.presenter.create(this.buttonsLayout);
        }
        this.presenter.bind(this.panelContext);
    }

    public PanelContext createContext(@NonNull BottomPanelParams bottomPanelParams) {
        PanelContext panelContext = new PanelContext();
        panelContext.params = bottomPanelParams;
        panelContext.listener = this.panelCallback;
        return panelContext;
    }

    /**
     * Listeners are walked with the list's iterator, so a listener that adds or removes listeners
     * during this call makes ArrayList throw ConcurrentModificationException.
     */
    public void dispatchEvent(Presenter panelEvent) {
        for (PanelListener listener : this.listeners) {
            listener.onPanelEvent(panelEvent);
        }
    }

    /**
     * Zeroing the counter first means any real panel tap breaks an in-progress tap sequence on the
     * copy area.
     */
    public void notifyClick() {
        this.clickCount = 0;
        for (PanelListener listener : this.listeners) {
            listener.onPanelClick();
        }
    }

    public void release() {
        this.presenter.destroy();
    }

    public void removeListener(@NonNull PanelListener listener) {
        this.listeners.remove(listener);
    }
}
