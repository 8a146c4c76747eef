package com.kwad.sdk.contentalliance.detail.photo.view;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;

/**
 * A detail-page presenter that brings its own view: made by createView when the presenter is
 * created and added to its container (the page's view); clicks on it come to onClick.
 */
public abstract class ViewPresenter<V extends View> extends DetailBasePresenter implements View.OnClickListener {
    public ViewGroup container;
    public V view;

    public abstract V createView();

    @Override
    public void onCreate() {
        super.onCreate();
        container = (ViewGroup) getRootView();
        view = createView();
        view.setOnClickListener(this);
        container.addView(view);
    }

    @Override
    public void onClick(View view) {
    }
}
