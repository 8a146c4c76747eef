/*
 * Abstract base for fragments that show one item of a Serializable type T. onCreate reads a
 * position and the item from the fragment arguments. onCreateView inflates the subclass layout and
 * binds views with ButterKnife, and onDestroyView unbinds them. Every other lifecycle override
 * here only calls super.
 */
package cn.jaldera.vod.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseItemFragment<T extends Serializable> extends SupportFragment {
    /**
     * Declared before prefKey and tagKey because their initializers decode from it while the class
     * is being initialized.
     */
    private static short[] encodedChars = new short[]{24628, 24619, 24631, 24621, 24624, 24621, 24619, 24618, 24603, 24623, 24609, 24637, 28178, 28188, 28160, 28198, 28189, 28184, 28173, 28184, 6696, 6711, 6699, 6705, 6700, 6705, 6711, 6710, 6663, 6707, 6717, 6689, 3708, 3698, 3694, 3656, 3699, 3702, 3683, 3702};
    public           int          argPosition;
    public           T            argItem;
    public           Unbinder     unbinder;
    public           boolean      loaded = false;
    public static    String       prefKey = decode(20, 32, 6744);
    public static    String       tagKey = decode(32, 40, 3607);

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, argPosition stays 0 and argItem stays null.
        if (args != null) {
            argPosition = args.getInt(decode(0, 12, 24644));
            // The cast is unchecked because of erasure, so a stored value of another type fails
            // only later, where argItem is used as a T.
            argItem = (T) args.getSerializable(decode(12, 20, 28281));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // onDestroyView relies on this field being set, so subclasses that replace onCreateView
        // must still bind here or set unbinder themselves.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView. It needs the unbinder that method stored.
        unbinder.unbind();
    }

    // XORs a slice of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
        // Returns end - start characters; the slice bounds must lie inside the table.
        char decode[] = new char[end - start];
        for (int c = 0; c < end - start; c++) {
            decode[c] = (char) (encodedChars[start + c] ^ key);
        }
        return new String(decode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
