/*
 * Action button that copies the ad's copy text to the clipboard. `onBind` chooses one of two
 * labels from the ad's action type and sets the share icon. `onClick` copies the text, shows the
 * label as a toast and raises an event to the panel's callback. `createPresenter` in the base view
 * picks this class only when the copy text is non-empty at that time.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.view.View;
import android.widget.LinearLayout;

import com.kwad.sdk.contentalliance.detail.photo.newui.view.ActionButtonView;
import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper3;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.ToastUtils2;

public class ButtonLinkPresenter extends PanelClickPresenter {
    private static short[] encoded = {23821, 22070, 20806, 20673, -28418, 26533, 22156, 23991, 23239, 23360, 23650, 16741,
            -17892, -17916, -17898, -17901, -17916, -17901, -17892, -17880, -17916, -17889, -17898, -17915, -17902,
            -17880, -17918, -17915, -17893};
    /**
     * Assigned in `createView`; `getView` calls `createView` each time, so every call builds a new
     * button and replaces this field.
     */
    public ActionButtonView buttonView;

    /**
     * Set in `onBind` and reused as the toast text on click.
     */
    public String buttonText;

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();
        this.params = this.panelContext.params;
        this.buttonView.setButtonImageResource(StyleManager.getInstance().getBottomPanelStyle().shareIcon);
        // Action type 2 selects the label from entries 0 to 5; any other type selects entries 6 to
        // 11.
        String text = AdInfoHelper3.getActionType(this.params.adTemplate) == 2 ? decode(0, 6, 1024) : decode(6, 12, 3969);
        this.buttonText = text;
        this.buttonView.setButtonText(text);
        // Sets the image view margin to 24.
        this.buttonView.setImageViewMargin(24);
    }

    @Override
    public LinearLayout createView() {
        this.buttonView = new ActionButtonView(getContext());
        return this.buttonView;
    }

    @Override
    public View getView() {
        return createView();
    }

    @Override
    public void onClick(View view) {
        AdTemplate adTemplate = this.params.adTemplate;
        // With no template nothing is copied, no toast is shown and no event is raised.
        if (adTemplate == null) {
            return;
        }
        // The clipboard label comes from entries 12 to 28; the copied content is read again at
        // click time.
        ClipboardUtils.copyText(getContext(), decode(12, 29, -17801), AdInfoHelper3.getCopyContent(adTemplate));
        ToastUtils2.showToast(getContext(), this.buttonText);
        PanelCallback panelCallback = this.callback;
        if (panelCallback != null) {
            panelCallback.onEvent(this);
        }
    }
}
