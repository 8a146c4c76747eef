/*
 * Share button that asks the server for share data about the ad's photo. `onBind` stores the
 * params and callback and reports a share impression. `onClick` starts a `ShareInfoRequest`, and
 * `requesting` blocks a second one until the first answers. On success the media share item is
 * kept as the presenter's result. On either success or failure the listener gets an event, the
 * outcome is reported, and the flag is cleared.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.detail.photo.newui.view.ActionButtonView;
import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.ShareInfoRequest;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.bumptech.glide.Glide;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.utils.ToastUtils2;

public class SharePresenter extends PresenterBase {
    private static short[] encoded = {-29355, -29315, -29316, -29327, -29319, -29365, -29328, -29319, -29334, -29315, -29350,
            -29331, -29332, -29332, -29321, -29322, -29368, -29334, -29315, -29333, -29315, -29322, -29332, -29315,
            -29334, -27818, -27790, -27832, -27799, -27810, -27830, -27826, -27810, -27832, -27825, -27822, -27819,
            -27812, -27898, -27825, -27831, -27826, -27810};

    /**
     * Set in `onBind`; `onClick` returns early while it is still null, before the first bind.
     */
    public BottomPanelParams params;

    /**
     * Cleared in `onUnbind`, so a request that answers after unbind skips the event.
     */
    public PanelCallback listener;

    // Set while a share info request is in flight
    public boolean requesting = false;

    /**
     * Null until a request succeeds. An error does not clear it, so after a failure `getResult`
     * can still return the last successful item.
     */
    public String shareItem = null;

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private ActionButtonView createShareButton() {
        final ActionButtonView actionButtonView = new ActionButtonView(getContext());
        // Theme mode 1 selects the night icon URL; any other mode selects the day URL.
        String iconUrl = StyleManager.getInstance().getThemeMode() == 1 ? ConfigManager2.getNightShareIconUrl() : ConfigManager2.getShareIconUrl();
        int iconRes = StyleManager.getInstance().getBottomPanelStyle().mediaShareIcon;
        // If a URL is configured, Glide loads it and shows the local icon as placeholder and on
        // error; otherwise the local icon is used directly.
        if (!TextUtils.isEmpty(iconUrl)) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(getContext()).asBitmap().load(iconUrl)
                    .placeholder(getContext().getResources().getDrawable(iconRes))).error(getContext().getResources().getDrawable(iconRes)))
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                // Called only from `onResourceReady`; the request was built with `asBitmap`, so
                // the cast there receives a Bitmap.
                public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    actionButtonView.setButtonImageDrawable(new BitmapDrawable(bitmap));
                }

                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                    onBitmapReady((Bitmap) resource, transition);
                }
            });
        } else {
            actionButtonView.setButtonImageResource(iconRes);
        }
        // The label text always comes from config, whichever icon path is taken.
        actionButtonView.setButtonText(ConfigManager2.getShareButtonText());
        return actionButtonView;
    }

    @Override
    public void onBind() {
        super.onBind();
        PanelContext panelContext = this.panelContext;
        this.params = panelContext.params;
        this.listener = panelContext.listener;
        // One share impression is reported on every bind.
        AdReporter.reportShareShow(this.params.adTemplate);
    }

    @Override
    public Object getResult() {
        return this.shareItem;
    }

    public LinearLayout createButtonLayout() {
        return createShareButton();
    }

    @Override
    public View getView() {
        return createButtonLayout();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.listener = null;
    }

    @Override
    public void onClick(View view) {
        if (this.params == null) {
            return;
        }
        // A click while a request is in flight is only logged and ignored.
        if (this.requesting) {
            Logger2.log(decode(0, 25, -29416), decode(25, 43, -27845));
            return;
        }
        // Set before the request and cleared at the end of both callbacks; if neither callback
        // ever runs, later clicks stay ignored.
        this.requesting = true;
        new ShareInfoRequest().request(AdInfoHelper2.getPhotoId(this.params.adTemplate), 1, new ShareInfoRequest.Callback() {
            private static short[] encoded = {9888, 9889, 9866, 9917, 9917, 9888, 9917, 9959, 9958, 9967, 9900, 9888, 9899,
                    9898, 9970, 1056, 1133, 1139, 1127, 1085, 6321, 6297, 6296, 6293, 6301, 6319, 6292, 6301, 6286,
                    6297, 6334, 6281, 6280, 6280, 6291, 6290, 6316, 6286, 6297, 6287, 6297, 6290, 6280, 6297, 6286,
                    17180, 17666, -23077, 30138, 32605, -21687, -9888, -21093, 23649, 29282, -18527, -21063, 8924, 8925,
                    8959, 8924, 8914, 8919, 8859, 8858, 8851, 8926, 8918, 8919, 8922, 8914, 8928, 8923, 8914, 8897,
                    8918, 8954, 8903, 8918, 8926, 8846, 9288, 9312, 9313, 9324, 9316, 9302, 9325, 9316, 9335, 9312,
                    9287, 9328, 9329, 9329, 9322, 9323, 9301, 9335, 9312, 9334, 9312, 9323, 9329, 9312, 9335};

            // Decodes an XOR-obfuscated string from the table
            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(int code, String msg) {
                // The log line combines the error code and message between two decoded fragments.
                String message = decode(0, 15, 9935) + code + decode(15, 20, 1024) + msg;
                Logger2.log(decode(20, 45, 6396), message);
                // The user sees a fixed toast text from the table, not the server message.
                ToastUtils2.showToast(SharePresenter.this.getContext(), decode(45, 57, 9836));
                if (SharePresenter.this.listener != null) {
                    SharePresenter.this.listener.onEvent(SharePresenter.this);
                }
                // Reads `params` from the presenter as it is when the callback runs, and reports
                // the share as failed.
                AdReporter.reportShare(SharePresenter.this.params.adTemplate, false);
                SharePresenter.this.requesting = false;
            }

            @Override
            public void onSuccess(@NonNull PhotoShareInfo photoShareInfo) {
                String message = decode(57, 81, 8883) + photoShareInfo.getMediaShareItem();
                Logger2.log(decode(81, 106, 9221), message);
                // Stored before the listener is notified, so a listener that calls `getResult`
                // sees the new item.
                SharePresenter.this.shareItem = photoShareInfo.getMediaShareItem();
                if (SharePresenter.this.listener != null) {
                    SharePresenter.this.listener.onEvent(SharePresenter.this);
                }
                // Reports the share as successful before the flag is cleared.
                AdReporter.reportShare(SharePresenter.this.params.adTemplate, true);
                SharePresenter.this.requesting = false;
            }
        });
    }
}
