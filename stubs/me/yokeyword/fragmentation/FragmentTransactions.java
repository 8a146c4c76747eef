/*
 * Stand-in for part of the Fragmentation library (me.yokeyword:fragmentation), which the
 * registry does not serve: the fragment transactions and back-press dispatch shared by
 * SupportActivity and SupportFragment.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class FragmentTransactions {

    private FragmentTransactions() {
    }

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    // Adds a root page that a later back press can pop.
    static void loadRoot(FragmentManager manager, int containerId, SupportFragment toFragment) {
        String tag = tagOf(toFragment);
        manager.beginTransaction()
                .add(containerId, toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    // Adds every page to the container and hides all but the one at showPosition.
    static void loadMultipleRoot(FragmentManager manager, int containerId, int showPosition,
                                 SupportFragment... toFragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            transaction.add(containerId, fragment, tagOf(fragment));
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    // With no page to hide, every other page of the manager is hidden.
    static void showHide(FragmentManager manager, SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction().show(showFragment);
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        } else {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment != showFragment) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    static <T extends SupportFragment> T find(FragmentManager manager, Class<T> fragmentClass) {
        Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(fragment)) {
            return fragmentClass.cast(fragment);
        }
        for (Fragment candidate : manager.getFragments()) {
            if (fragmentClass.isInstance(candidate)) {
                return fragmentClass.cast(candidate);
            }
        }
        return null;
    }

    // The last added page that is shown to the user.
    static SupportFragment top(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    // The deepest shown page gets the press first, then each parent in turn.
    static boolean dispatchBackPressed(FragmentManager manager) {
        SupportFragment top = top(manager);
        if (top == null || !top.isResumed()) {
            return false;
        }
        return dispatchBackPressed(top.getChildFragmentManager()) || top.onBackPressedSupport();
    }
}
