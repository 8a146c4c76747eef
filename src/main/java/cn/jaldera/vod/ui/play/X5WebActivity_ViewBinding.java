/*
 * Binds the title and close TextViews and the back RelativeLayout of an X5WebActivity layout to
 * the activity's fields, and clears them again. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any given root. After that, unbind nulls the
 * target and those fields, so each binding can be unbound only once.
 */
package cn.jaldera.vod.ui.play;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.fanhoudianying.ww.R;

import butterknife.internal.Utils;

public class X5WebActivity_ViewBinding implements Unbinder {
    /**
     * Holds XOR-encoded characters for the view descriptions and the unbind error text; each call
     * to decodeString reads one index range with its own key.
     */
    private static short[] ENCODED = {6906, 6901, 6905, 6896, 6904, 6844, 6843, 6888, 6890, 6856, 6901, 6888, 6896, 6905,
            6843, 4156, 4147, 4159, 4150, 4158, 4218, 4221, 4142, 4140, 4121, 4150, 4149, 4137, 4159, 4221, 9163, 9156,
            9160, 9153, 9161, 9101, 9098, 9183, 9153, 9199, 9164, 9166, 9158, 9098, 5644, 5671, 5664, 5674, 5671, 5664,
            5673, 5693, 5742, 5679, 5666, 5692, 5675, 5679, 5674, 5687, 5742, 5677, 5666, 5675, 5679, 5692, 5675, 5674,
            5728};

    public X5WebActivity target;


    @UiThread
    public X5WebActivity_ViewBinding(X5WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public X5WebActivity_ViewBinding(X5WebActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType uses the decoded text as the description in its error when the
        // view is missing or has the wrong type.
        target.tvTitle =Utils.findRequiredViewAsType(source, R.id.tv_title, decodeString(0, 15, 6812), TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, decodeString(15, 30, 4186), TextView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, decodeString(30, 44, 9133), RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        X5WebActivity target = this.target;
        if (target == null) {
            // A second call finds target already cleared and fails here instead of nulling the
            // fields again.
            throw new IllegalStateException(decodeString(44, 69, 5710));
        }
        this.target = null;

        target.tvTitle = null;
        target.tvClose = null;
        target.rlBack = null;
    }

    // Decodes the characters in [start, end) of ENCODED by XOR with key
    private static String decodeString(int start, int end, int key) {
        // The result has end - start characters. Each is the short at that offset XOR key, cut to
        // a 16-bit char, so a value of 5 with key 3 gives 6. An empty range gives an empty string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
