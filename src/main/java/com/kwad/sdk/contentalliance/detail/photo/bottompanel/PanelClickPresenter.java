/*
 * Provides the share button of the bottom panel; when it is clicked, it fetches a share link for
 * the bound ad, copies it to the clipboard and reports the result. onBind must run first, because
 * it takes the params and panel callback from panelContext and reports that the share button was
 * shown; until then a click does nothing. A click starts at most one request at a time, and
 * whether the ad template is a live template decides which request is used. Both request paths
 * finish the same way: a toast, a notice to the callback, a success or failure report, and
 * clearing the requesting flag.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;
import com.kwad.sdk.contentalliance.detail.photo.newui.view.ActionButtonView;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.ShareInfoRequest;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.live.kwai.request.LiveRequest;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.ToastUtils2;

/**
 * 底部面板按钮：点击后请求分享链接并复制到剪贴板
 */

public class PanelClickPresenter extends PresenterBase {
    /**
     * Character table for the outer class's $ helper; the button label and the log tag and text in
     * onClick are cut from ranges of it.
     */
    private static short[] $ = {24098, 21785, -27695, 25738, -31033, -31005, -31015, -30984, -31025, -31013, -31009,
            -31025, -31015, -31010, -31037, -31036, -31027, -31081, -31094, -30206, -30150, -30147, -30170, -30147,
            -30207, -30150, -30157, -30176, -30153, -30192, -30169, -30170, -30170, -30147, -30148, -30206, -30176,
            -30153, -30175, -30153, -30148, -30170, -30153, -30176};
    public BottomPanelParams params;
    public PanelCallback callback;
    /**
     * Guards against overlapping share requests: it is set before either request starts and
     * cleared only inside the request callbacks.
     */
    public boolean requesting = false;

    /**
     * Builds a string from entries i1 up to, but not including, i2, each XORed with i3. For
     * example, $(4, 19, key) gives 15 characters from entries 4 to 18.
     */
    private static String $(int i1, int i2, int i3) {
        char[] cs = new char[i2 - i1];
        for (int i4 = 0; i4 < i2 - i1; i4++) {
            cs[i4] = (char) ($[i1 + i4] ^ i3);
        }
        return new String(cs);
    }

    /**
     * A fresh button is built on each call, so getView returns a new view each time rather than a
     * cached one.
     */
    private ActionButtonView createActionButton() {
        ActionButtonView actionButton = new ActionButtonView(getContext());
        actionButton.setButtonImageResource(StyleManager.getInstance().getBottomPanelStyle().shareIcon);
        actionButton.setButtonText($(0, 4, 1839));
        return actionButton;
    }

    @Override
    public void onBind() {
        super.onBind();
        // params and callback are taken from panelContext here, and onClick does nothing while
        // params is still null.
        params = panelContext.params;
        callback = panelContext.listener;
        AdReporter.reportShareShow(params.adTemplate);
    }

    public LinearLayout createView() {
        return createActionButton();
    }

    @Override
    public View getView() {
        return createView();
    }

    @Override
    public void unbind() {
        super.unbind();
        // Only the callback is cleared and params stays, so a response that arrives after unbind
        // still sends the share report but no longer notifies the panel.
        callback = null;
    }

    @Override
    public void onClick(View v) {
        // A click before onBind has no template to share, so it is ignored.
        if (params == null) {
            return;
        }

        // While a request is outstanding, further clicks are logged and dropped, so a double tap
        // triggers one request and one report.
        if (requesting) {
            Logger2.debug($(19, 44, -30126), $(4, 19, -31062) + requesting);
            return;
        }
        requesting = true;

        // Live templates are shared by author and stream instead of by photo id. The flag is
        // already set at this point, and requestLiveShare's callbacks clear it.
        if (AdInfoHelper2.isLiveTemplate(this.params.adTemplate)) {

            requestLiveShare();
            return;
        }

        //请求分享信息
        new ShareInfoRequest().request(AdCacheConfig.getPhotoId(this.params.adTemplate.photoInfo), 0, new ShareInfoRequest.Callback() {
            // This callback has its own table for its log, clipboard label and toast texts. It
            // uses the same index ranges as the live callback's table, with different keys.
            private short[] $ = {577, 576, 619, 604, 604, 577, 604, 518, 519, 526, 589, 577, 586, 587, 531, 8054,
                    7995, 7973, 7985, 8043, 3512, 3456, 3463, 3484, 3463, 3515, 3456, 3465, 3482, 3469, 3498, 3485,
                    3484, 3484, 3463, 3462, 3512, 3482, 3469, 3483, 3469, 3462, 3484, 3469, 3482, 19769, 17922, -32566,
                    30609, 19717, -26351, -5320, -24637, 28217, 16442, -31239, -24607, 8162, 8163, 8129, 8162, 8172,
                    8169, 8101, 8100, 8109, 8190, 8165, 8172, 8191, 8168, 8152, 8191, 8161, 8112, 3975, 4031, 4024,
                    4003, 4024, 3972, 4031, 4022, 4005, 4018, 3989, 4002, 4003, 4003, 4024, 4025, 3975, 4005, 4018,
                    4004, 4018, 4025, 4003, 4018, 4005, 5960, 5968, 5954, 5959, 5968, 5959, 5960, 6012, 5968, 5963,
                    5954, 5969, 5958, 6012, 5974, 5969, 5967, -28425, 26540, 23035, 31430, 23812, 22079, 1027, 23522,
                    22031, 19106, 31440, 23924, 22466, 20526};

            private String $(int i1, int i2, int i3) {
                char[] cs = new char[i2 - i1];
                for (int i4 = 0; i4 < i2 - i1; i4++) {
                    cs[i4] = (char) ($[i1 + i4] ^ i3);
                }
                return new String(cs);
            }

            @Override
            public void onSuccess(@NonNull PhotoShareInfo info) {
                // On success, the share URL is copied to the clipboard under a label from the
                // table. The toast, the panel callback and a success report follow, and only then
                // is the flag cleared.
                Logger2.debug($(75, 100, 4055), $(57, 75, 8077) + info.getShareUrl());

                //设置粘贴板
                ClipboardUtils.copyText(getContext(), $(100, 117, 5923), info.getShareUrl());
                ToastUtils2.showToast(getContext(), $(117, 131, 1033));

                if (callback != null) {
                    callback.onEvent(PanelClickPresenter.this);
                }

                //上报
                AdReporter.reportShare(PanelClickPresenter.this.params.adTemplate, true);

                requesting = false;
            }

            @Override
            public void onError(int error, String msg) {
                Logger2.debug($(20, 45, 3560), $(0, 15, 558) + error + $(15, 20, 8022) + msg);
                // A network error shows the message from the request itself, while every other
                // error code shows a fixed text from the table instead of the server message.
                ToastUtils2.showToast(getContext(),
                        error == ErrorCode.NETWORK_ERROR.errorCode ? msg : $(45, 57, 5172));

                if (callback != null) {
                    // The panel is notified on failure as well, so it hears about the click
                    // whether or not a link was obtained.
                    callback.onEvent(PanelClickPresenter.this);
                }

                //上报
                AdReporter.reportShare(PanelClickPresenter.this.params.adTemplate, false);

                requesting = false;
            }
        });
    }

    /**
     * Builds a live request from the template's live info: a missing user gives author id 0, and
     * the stream id is passed unchanged. Its callbacks follow the photo path step for step.
     */
    private void requestLiveShare() {

        LiveRequest liveRequest = new LiveRequest();
        com.kwad.sdk.live.mode.LiveInfo liveInfo = params.adTemplate.mLiveInfo;
        liveRequest.authorId = liveInfo.user == null ? 0 : liveInfo.user.user_id;
        liveRequest.liveStreamId = liveInfo.liveStreamId;

        new ShareInfoRequest().request(liveRequest, new ShareInfoRequest.Callback() {
            private short[] $ = {2399, 2398, 2421, 2370, 2370, 2399, 2370, 2328, 2329, 2320, 2387, 2399, 2388,
                    2389, 2317, 2331, 2390, 2376, 2396, 2310, 3935, 3943, 3936, 3963, 3936, 3932, 3943, 3950, 3965,
                    3946, 3917, 3962, 3963, 3963, 3936, 3937, 3935, 3965, 3946, 3964, 3946, 3937, 3963, 3946, 3965,
                    17262, 18517, -29027, 31174, 17234, -26810, -6801, -28268, 24686, 20077, -29778, -28234, 736, 737,
                    707, 736, 750, 747, 679, 678, 687, 764, 743, 750, 765, 746, 730, 765, 739, 690, 1109, 1133, 1130,
                    1137, 1130, 1110, 1133, 1124, 1143, 1120, 1095, 1136, 1137, 1137, 1130, 1131, 1109, 1143, 1120,
                    1142, 1120, 1131, 1137, 1120, 1143, 2690, 2714, 2696, 2701, 2714, 2701, 2690, 2742, 2714, 2689,
                    2696, 2715, 2700, 2742, 2716, 2715, 2693, -29938, 31829, 16898, 24895, 18173, 19910, -7940, 16411,
                    19958, 20827, 24873, 18061, 19515, 19415};

            private String $(int i1, int i2, int i3) {
                char[] cs = new char[i2 - i1];
                for (int i4 = 0; i4 < i2 - i1; i4++) {
                    cs[i4] = (char) ($[i1 + i4] ^ i3);
                }
                return new String(cs);
            }

            @Override
            public void onSuccess(@NonNull PhotoShareInfo info) {
                Logger2.debug($(75, 100, 1029), $(57, 75, 655) + info.getShareUrl());

                //设置粘贴板
                ClipboardUtils.copyText(getContext(), $(100, 117, 2793), info.getShareUrl());
                ToastUtils2.showToast(getContext(), $(117, 131, 8176));
                if (callback != null) {
                    callback.onEvent(PanelClickPresenter.this);
                }

                //上报
                AdReporter.reportShare(PanelClickPresenter.this.params.adTemplate, true);

                requesting = false;
            }

            @Override
            public void onError(int error, String msg) {
                Logger2.debug($(20, 45, 3855), $(0, 15, 2352) + error + $(15, 20, 2363) + msg);
                ToastUtils2.showToast(getContext(),
                        error == ErrorCode.NETWORK_ERROR.errorCode ? msg : $(45, 57, 6755));

                if (callback != null) {
                    callback.onEvent(PanelClickPresenter.this);
                }

                //上报
                AdReporter.reportShare(PanelClickPresenter.this.params.adTemplate, false);

                // Without this reset, the requesting guard would drop every later click.
                requesting = false;
            }
        });
    }
}
