/*
 * Extends the base bottom panel with a different layout and a line of ad text above the buttons.
 * `init` here replaces the base `init`: it inflates its own layout, applies the panel theme, wires
 * the same tap handling and finds `contentContainer`. `createPresenter` first fills or hides that
 * text line from the ad template, then lets the base class build the action buttons. `clickCount`
 * and `notifyClick` are inherited and shared with the base class.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.request.model.AppInfo;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper3;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.style.ThemeUtil;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

public class AdInfoBottomPanel extends BottomPanelView {
    /**
     * Character table read only by `decode` below; each entry becomes one character after being
     * XORed with the caller's key.
     */
    private static short[] encoded = {28902, 27723, 30630, 30241, 17888, -18376, -20550, 28914};
    /**
     * Found at the end of `init`; `showAdText` switches it between GONE and VISIBLE, so it must be
     * non-null before `createPresenter` runs.
     */
    public View contentContainer;

    public AdInfoBottomPanel(Context context) {
        super(context);
        init();
    }

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        // The result has exactly end - start characters: `decode(0, 7, …)` reads entries 0 to 6,
        // and `decode(7, 8, …)` reads only entry 7.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private void showAdText(AdTemplate adTemplate) {
        String text = AdInfoHelper3.getBottomText(adTemplate);
        // A null text fails the first test, because "".equals(null) is false, and is caught by the
        // second, so both empty and null hide the line.
        if ("".equals(text) || text == null) {
            this.contentContainer.setVisibility(View.GONE);
            return;
        }
        // The shown text is the ad text placed between a seven-character prefix and a
        // one-character suffix, both taken from the table.
        this.contentContainer.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ksad_content_ec_bottom_text)).setText(decode(0, 7, 8928) + text + decode(7, 8, 8625));
    }

    @Override
    public Presenter createPresenter(@NonNull BottomPanelParams bottomPanelParams) {
        // The text is set before the presenter is built, but the base `bind` only calls
        // `createPresenter` on the first bind, so later binds keep the first template's text.
        showAdText(bottomPanelParams.adTemplate);
        return super.createPresenter(bottomPanelParams);
    }

    @Override
    public void init() {
        // Uses a different layout from the base class; the rest of the wiring matches the base
        // `init`, except that the theme is also applied here.
        this.layoutRes = R.layout.ksad_content_alliance_bottom_panel_3;
        LayoutInflater.from(getContext()).inflate(this.layoutRes, this, true);
        this.theme = StyleManager.getInstance().getBottomPanelStyle();
        this.contentLayout = findViewById(R.id.ksad_content_alliance_bottom_panel_layout);
        ThemeUtil.applyBackground(this.contentLayout, this.theme.panelBackground);
        this.buttonsLayout = findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        // An empty listener still makes the buttons row clickable, so taps on it are consumed
        // there and do not reach the panel's own listener, which would notify a click.
        this.buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.cancelButton = findViewById(R.id.ksad_photo_bottom_panel_cancel_button);
        ThemeUtil.applyTextColor(this.cancelButton, this.theme.primaryColor);
        ThemeUtil.applyBackground(this.cancelButton, this.theme.dislikeItemBackground);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdInfoBottomPanel.this.notifyClick();
            }
        });
        // A tap on the panel outside its clickable children closes it the same way as the cancel
        // button, through `notifyClick`.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdInfoBottomPanel.this.notifyClick();
            }
        });
        View spaceView = findViewById(R.id.ksad_space);
        // The tap counter is only wired when the layout has this view and the config flag is on.
        if (spaceView != null && ConfigManager2.isSpaceClickCopyEnabled()) {
            spaceView.setOnClickListener(new View.OnClickListener() {
                private static short[] encoded = {-17289, -17286, -17289, -17367, -25531, -25531, -25531, -25531, -25531,
                        -25531, -17356, -17354, -17352, -17355, -17301, -24619, -24627, -24609, -24614, -24607, -24614,
                        -24613, -24612, -24629, -24615, -24607, -24614, -24613, -24632, -24617, -24611, -24613, -24585,
                        -24614, -24607, -24609, -24624, -24614, -24607, -24615, -24617, -24614, -25741, -25730, -25737,
                        -25737, -25740};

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
                    // `notifyClick` resets this shared counter, so any cancel or panel tap in
                    // between restarts the count; the copy fires on the eleventh tap in a row.
                    AdInfoBottomPanel.this.clickCount++;
                    if (AdInfoBottomPanel.this.clickCount > 10) {
                        // The copied text joins the device id and the app info, each after a
                        // decoded label.
                        String details = decode(0, 4, -17389) + DeviceUtil.getDeviceId(getContext()) + decode(4, 15, -17327) + AppInfo.getInfo();
                        ClipboardUtils.copyText(AdInfoBottomPanel.this.getContext(), decode(15, 42, -24642), details);
                        ToastUtils2.showToast(AdInfoBottomPanel.this.getContext(), decode(42, 47, -25829));
                        // Resetting the counter means the next copy needs another eleven taps.
                        AdInfoBottomPanel.this.clickCount = 0;
                    }
                }
            });
        }
        // Looked up last, after the whole layout is inflated; `showAdText` depends on it.
        this.contentContainer = findViewById(R.id.ksad_content_ec_container);
    }
}
