package com.kwad.sdk.contentalliance.tube.detail.kwai;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the tube detail panel, bound to its TubeDetailHolder. */
public class TubeDetailBasePresenter extends Presenter {
    public TubeDetailHolder detailHolder;

    @Override
    public void onBind() {
        super.onBind();
        detailHolder = (TubeDetailHolder) callerContext;
    }

    public Activity getActivity() {
        return activityOf(getContext());
    }

    /** The activity a view's context stands for, or null. */
    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
