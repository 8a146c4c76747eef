/*
 * Action button for live ads that copies the live link code to the clipboard and confirms with a
 * toast. After a tap it always raises an event to the panel callback. If a template is present it
 * also sends an ad event 303 through `ReportDispatcher`.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.contentalliance.detail.photo.panel.PanelCallback;
import com.kwad.sdk.core.report.AdEvent;
import com.kwad.sdk.core.report.ReportDispatcher;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.ToastUtils2;

public class LiveLinkPresenter extends PanelClickPresenter {
    private static short[] encoded = {-27078, -27102, -27088, -27083, -27102, -27083, -27078, -27122, -27102, -27079, -27088,
            -27101, -27084, -27122, -27100, -27101, -27075, 4554, -6511, -10042, -1029, -9159, -10494, 31288, -9505,
            -10446, -13409, -1043, -9143, -10497, -12013};

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onClick(View view) {
        AdTemplate adTemplate = this.params.adTemplate;
        // The copy needs a template, live info and a non-empty link code; if any is missing the
        // copy and toast are skipped.
        if (!(adTemplate == null || adTemplate.mLiveInfo == null || TextUtils.isEmpty(adTemplate.mLiveInfo.linkCode))) {
            ClipboardUtils.copyText(getContext(), decode(0, 17, -27055), adTemplate.mLiveInfo.linkCode);
            ToastUtils2.showToast(getContext(), decode(17, 31, -31436));
        }
        // The callback fires even when nothing was copied.
        PanelCallback panelCallback = this.callback;
        if (panelCallback != null) {
            panelCallback.onEvent(this);
        }
        if (adTemplate != null) {
            // The report depends only on the template being non-null, not on whether a link was
            // copied.
            ReportDispatcher.dispatch(new AdEvent(303L, adTemplate, null));
        }
    }
}
