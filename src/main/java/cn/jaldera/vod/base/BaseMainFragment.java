/*
 * Abstract base for top-level fragments that requires the host activity to implement BackCallback,
 * binds views with ButterKnife and routes the back press. onAttach stores the host as callback or
 * throws, and onDetach clears it, so callback is non-null only while the fragment is attached. A
 * back press pops a child fragment while more than one child entry is on the back stack. Otherwise
 * it finishes the activity with its transition if this fragment is a BaseDownloadService, or hands
 * control to the host's onBack.
 */
package cn.jaldera.vod.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;

import app.vod.api.BaseDownloadService;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMainFragment extends SupportFragment {
    public    Unbinder     unbinder;
    public    BackCallback callback;

    @LayoutRes
    public abstract int getLayoutId();

    public BackCallback getCallback() {
        return callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without BackCallback fails at once, with a message made of the
        // context's toString and decoded text.
        if (context instanceof BackCallback) {
            callback = (BackCallback) context;
        } else {
            throw new RuntimeException(context.toString() + decode(0, 37, -13927));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // With two child entries the first press pops back to one; the next press goes to finish
        // or onBack instead.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
        } else {
            if ((this instanceof BaseDownloadService)) {
                ActivityCompat.finishAfterTransition(_mActivity);
            } else {
                callback.onBack();
            }
        }
        // Always reports the press as handled, so the default back handling never runs after this.
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Logged before super so that the record comes before the view teardown.
        LogUtils.e(decode(37, 52, 19850) + toString());
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to its former activity;
        // onBackPressedSupport needs an attached host.
        callback = null;
    }

    // Implemented by the host activity to handle back navigation.
    public interface BackCallback {
        void onBack();
    }

    /**
     * Encoded table read only by decode; the slices used are 0 to 37 and 37 to 52.
     */
    private static short[] js = new short[]{-13895, -13836, -13844, -13846, -13843, -13895, -13840, -13836, -13847, -13835, -13828, -13836, -13828, -13833, -13843, -13895, -13866, -13833, -13861, -13832, -13830, -13838, -13875, -13834, -13857, -13840, -13845, -13846, -13843, -13867, -13840, -13846, -13843, -13828, -13833, -13828, -13845, 19941, 19940, 19918, 19951, 19961, 19966, 19960, 19941, 19955, 19932, 19939, 19951, 19965, 19888, 19879};

    // XORs a slice of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
        char decode[] = new char[end - start];
        for (int c = 0; c < end - start; c++) {
            decode[c] = (char) (js[start + c] ^ key);
        }
        return new String(decode);
    }
}
