package com.kwad.sdk.proxy;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/** An SDK page that runs as an activity the host starts for it (see KsAdSDKImpl.putComponentProxy). */
public abstract class FragmentActivityProxy extends FragmentActivity {
    public Activity getActivity() {
        return this;
    }

    /** The page's name in reports. */
    public abstract String getPageName();
}
