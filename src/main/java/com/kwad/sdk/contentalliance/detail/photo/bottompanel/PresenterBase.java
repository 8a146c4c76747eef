package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.mvp.Presenter;

/**
 * A button of the bottom panel: its view (getView) is added to the panel's button row when the
 * presenter is created, and a tap on it comes to onClick. Bound to the panel's PanelContext;
 * getResult is what the button gives the panel's listeners when it tells them it was used.
 */
public abstract class PresenterBase extends Presenter implements View.OnClickListener {
    public PanelContext panelContext;

    public abstract View getView();

    public Object getResult() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View item = getView();
        item.setOnClickListener(this);
        ((ViewGroup) getRootView()).addView(item);
    }

    @Override
    public void onBind() {
        super.onBind();
        panelContext = (PanelContext) callerContext;
    }
}
