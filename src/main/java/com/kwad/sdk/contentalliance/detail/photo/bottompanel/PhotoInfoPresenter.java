package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;

/** The bottom panel's line about the item: its author and caption; a tap tells the panel. */
public class PhotoInfoPresenter extends PresenterBase {
    private TextView infoView;

    @Override
    public View getView() {
        infoView = new TextView(getContext());
        return infoView;
    }

    @Override
    public void onBind() {
        super.onBind();
        infoView.setText(AdInfoHelper2.getAuthorName(panelContext.params.adTemplate) + "\n"
                + AdInfoHelper2.getPhotoDescription(panelContext.params.adTemplate));
    }

    @Override
    public void onClick(View v) {
        if (panelContext != null && panelContext.listener != null) {
            panelContext.listener.onEvent(this);
        }
    }
}
