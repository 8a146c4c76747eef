/*
 * Stand-in for me.yokeyword.fragmentation.SupportActivity (Fragmentation library, not served by
 * the registry): an AppCompatActivity that hands a back press to its shown fragments first and
 * loads, shows and hides root fragments.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (!FragmentTransactions.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /**
     * Called when no fragment took the back press: pops the top page while more than one remains,
     * otherwise finishes the activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        FragmentTransactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(SupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentTransactions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /**
     * Opens toFragment over the page on top, in that page's container.
     */
    public void start(SupportFragment toFragment) {
        SupportFragment top = getTopFragment();
        if (top == null) {
            throw new IllegalStateException("No fragment is loaded to start " + toFragment + " from");
        }
        top.start(toFragment);
    }

    public SupportFragment getTopFragment() {
        return FragmentTransactions.top(getSupportFragmentManager());
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentTransactions.find(getSupportFragmentManager(), fragmentClass);
    }
}
