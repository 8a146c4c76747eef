package com.kwad.sdk.contentalliance.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Follows the content page's activity: when it pauses (the app goes to the background) the page
 * reports its visibility again.
 */
public class HomeLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private final ContentHomeFragment fragment;
    private final Application application;

    public HomeLifecycleHelper(ContentHomeFragment fragment) {
        this.fragment = fragment;
        application = fragment.requireActivity().getApplication();
        application.registerActivityLifecycleCallbacks(this);
    }

    public void release() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity == fragment.getActivity() && fragment.playVisibilityTracker != null) {
            fragment.playVisibilityTracker.reportState();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
