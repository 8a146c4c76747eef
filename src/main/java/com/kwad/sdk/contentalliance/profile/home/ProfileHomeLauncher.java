package com.kwad.sdk.contentalliance.profile.home;

import android.content.Intent;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity;

/** Opens an author's profile page from a page's fragment (through the host's stand-in activity). */
public class ProfileHomeLauncher {
    public static void launch(KsFragment fragment, int requestCode, ProfileHomeParam param) {
        KsAdSDKImpl.putComponentProxy(BaseFragmentActivity.FragmentActivity6.class, ProfilePageHost.class);
        Intent intent = new Intent(fragment.getContext(), BaseFragmentActivity.FragmentActivity6.class);
        intent.putExtra(ProfilePageHost.KEY_PARAM, param);
        fragment.startActivityForResult(intent, requestCode);
    }
}
