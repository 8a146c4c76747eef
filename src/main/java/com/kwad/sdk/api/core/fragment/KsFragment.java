package com.kwad.sdk.api.core.fragment;

import androidx.fragment.app.Fragment;

/**
 * The SDK's fragment base.
 */
public class KsFragment extends Fragment {

    /** True when this fragment or any fragment it sits in is hidden. */
    public boolean isAllFragmentIsHidden() {
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
