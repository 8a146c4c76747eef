package com.kwad.sdk.mvp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the SDK's presenters: a tree of presenters over one view. create hands the view to
 * the presenter and then to its children; bind hands them the page's data (the caller context),
 * unbind and destroy undo that, children first. Subclasses do their work in the hooks.
 */
public class Presenter {
    private final List<Presenter> children = new ArrayList<>();
    private View rootView;
    private boolean bound;
    public Object callerContext;

    public void addPresenter(Presenter presenter) {
        children.add(presenter);
    }

    public void create(View rootView) {
        this.rootView = rootView;
        onCreate();
        for (Presenter child : children) {
            child.create(rootView);
        }
    }

    public void bind(Object callerContext) {
        this.callerContext = callerContext;
        bound = true;
        onBind();
        for (Presenter child : children) {
            child.bind(callerContext);
        }
    }

    /** Does nothing unless bound. */
    public void unbind() {
        if (!bound) {
            return;
        }
        bound = false;
        for (Presenter child : children) {
            child.unbind();
        }
        onUnbind();
    }

    /** Unbinds first if still bound. */
    public void destroy() {
        unbind();
        for (Presenter child : children) {
            child.destroy();
        }
        onDestroy();
    }

    public void onCreate() {
    }

    public void onBind() {
    }

    public void onUnbind() {
    }

    public void onDestroy() {
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView == null ? null : rootView.getContext();
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
