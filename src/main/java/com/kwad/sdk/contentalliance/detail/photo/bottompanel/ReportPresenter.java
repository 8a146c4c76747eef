/*
 * Supplies the report/dislike button of the bottom panel: a button with the style's report icon
 * and a short label. On click, the button passes itself to the panel callback, which it took from
 * panelContext in onBind. It sends no request itself, and the callback decides what follows.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.view.View;
import android.widget.LinearLayout;

import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;
import com.kwad.sdk.contentalliance.detail.photo.newui.view.ActionButtonView;
import com.kwad.sdk.style.StyleManager;

/**
 * 底部面板按钮：点击时通知面板回调
 */

public class ReportPresenter extends PresenterBase {
    private static short[] $ = {23269, 30334};
    public PanelCallback callback;

    private static String $(int i, int i1, int i2) {
        char[] cs = new char[i1 - i];
        for (int i3 = 0; i3 < i1 - i; i3++) {
            cs[i3] = (char) ($[i + i3] ^ i2);
        }
        return new String(cs);
    }

    private ActionButtonView createActionButton() {
        ActionButtonView actionButton = new ActionButtonView(getContext());
        actionButton.setButtonImageResource(StyleManager.getInstance().getBottomPanelStyle().reportDislikeIcon);

        // The label is two characters built by $ from both table entries, each XORed with the key.
        actionButton.setButtonText($(0, 2, 5339));
        return actionButton;
    }

    @Override
    public void onBind() {
        super.onBind();
        callback = panelContext.listener;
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
        // After unbind, clicks are ignored because onClick checks the callback for null.
        callback = null;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onEvent(this);
        }
    }
}
