/*
 * Wires SeekActivity's views and click handlers, then tears them down again. The constructor looks
 * each view up in a source view by id and stores it in a field on the activity. For five of the
 * views it attaches a debouncing listener that calls an activity method: seek, clearSeek, FanKui,
 * clearHistory or back. unbind reverses all of this by nulling the activity fields, detaching the
 * listeners and dropping its own references. Construction must come first, and unbind may run only
 * once after it, because a second call finds the target already null and throws
 * IllegalStateException.
 */
package cn.jaldera.vod.ui.seek;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SeekActivity_ViewBinding implements Unbinder {
    /**
     * Every description string this binding passes to the Utils lookups and to the unbind
     * exception is stored in this table. Each call site reads its own slice through decode with
     * its own key, so the start/end pairs at the call sites must match the table's layout.
     */
    private static short[] encoded = {9952, 9967, 9955, 9962, 9954, 9894, 9889, 9959, 9969, 9968, 9941, 9955, 9955, 9965,
            9889, 9201, 9214, 9202, 9211, 9203, 9143, 9136, 9188, 9202, 9202, 9212, 9183, 9214, 9188, 9187, 9208, 9189,
            9198, 9153, 9214, 9202, 9184, 9136, 8456, 8455, 8459, 8450, 8458, 8526, 8521, 8474, 8472, 8497, 8477, 8459,
            8459, 8453, 8521, 8526, 8463, 8448, 8458, 8526, 8451, 8459, 8474, 8454, 8449, 8458, 8526, 8521, 8477, 8459,
            8459, 8453, 8521, 1939, 1948, 1936, 1945, 1937, 2005, 2002, 1921, 1923, 1962, 1926, 1936, 1936, 1950, 2002,
            6818, 6829, 6817, 6824, 6816, 6884, 6883, 6817, 6816, 6829, 6832, 6800, 6817, 6844, 6832, 6883, 3565, 3554,
            3566, 3559, 3567, 3499, 3500, 3557, 3576, 3581, 3500, 4949, 4954, 4950, 4959, 4951, 4883, 4884, 4929, 4950,
            4928, 4934, 4959, 4935, 4972, 4929, 4950, 4944, 4938, 4944, 4959, 4950, 4929, 4965, 4954, 4950, 4932, 4884,
            9033, 9030, 9034, 9027, 9035, 8975, 8968, 9051, 9049, 9084, 9034, 9034, 9028, 9063, 9024, 9051, 9083, 9030,
            9051, 9027, 9034, 8968, 5694, 5681, 5693, 5684, 5692, 5752, 5759, 5681, 5678, 5643, 5693, 5693, 5683, 5659,
            5684, 5693, 5689, 5674, 5643, 5693, 5693, 5683, 5759, 5752, 5689, 5686, 5692, 5752, 5685, 5693, 5676, 5680,
            5687, 5692, 5752, 5759, 5691, 5684, 5693, 5689, 5674, 5643, 5693, 5693, 5683, 5759, 8432, 8447, 8435, 8442,
            8434, 8374, 8369, 8447, 8416, 8389, 8435, 8435, 8445, 8405, 8442, 8435, 8439, 8420, 8389, 8435, 8435, 8445,
            8369, 1451, 1444, 1448, 1441, 1449, 1517, 1514, 1471, 1467, 1420, 1470, 1470, 1442, 1454, 1444, 1452, 1465,
            1448, 1514, 6370, 6381, 6369, 6376, 6368, 6308, 6307, 6376, 6381, 6378, 6369, 6373, 6390, 6363, 6391, 6307,
            1937, 1950, 1938, 1947, 1939, 2007, 2000, 1925, 1938, 1940, 1934, 1940, 1947, 1938, 1925, 1953, 1950, 1938,
            1920, 2000, 3738, 3733, 3737, 3728, 3736, 3804, 3803, 3733, 3722, 3747, 3727, 3737, 3737, 3735, 3747, 3743,
            3728, 3737, 3741, 3726, 3747, 3732, 3733, 3727, 3720, 3731, 3726, 3717, 3789, 3803, 7985, 7998, 7986, 7995,
            7987, 8055, 8048, 7985, 7990, 7993, 7996, 7970, 7998, 8048, 8055, 7990, 7993, 7987, 8055, 7994, 7986, 7971,
            7999, 7992, 7987, 8055, 8048, 7953, 7990, 7993, 7964, 7970, 7998, 8048, 4851, 4860, 4848, 4857, 4849, 4789,
            4786, 4851, 4852, 4859, 4862, 4832, 4860, 4786, 7379, 7388, 7376, 7385, 7377, 7317, 7314, 7385, 7388, 7387,
            7376, 7380, 7367, 7402, 7415, 7380, 7387, 7387, 7376, 7367, 7314, 6718, 6710, 6695, 6715, 6716, 6711, 6771,
            6772, 6704, 6719, 6710, 6706, 6689, 6683, 6714, 6688, 6695, 6716, 6689, 6698, 6772, 1715, 1723, 1706, 1718,
            1713, 1722, 1790, 1785, 1724, 1727, 1725, 1717, 1785, 2641, 2682, 2685, 2679, 2682, 2685, 2676, 2656, 2611,
            2674, 2687, 2657, 2678, 2674, 2679, 2666, 2611, 2672, 2687, 2678, 2674, 2657, 2678, 2679, 2621};
    /**
     * Non-null from construction until unbind, and unbind treats null here as the already-unbound
     * mark.
     */
    public SeekActivity target;
    /**
     * These five fields hold the views that received click listeners, so unbind can detach each
     * listener. clearHistoryView and backView are never stored on the activity, so these fields
     * are this binding's only reference to those two views.
     */
    public View tvSeekView;
    public View clearSeekView;
    public View fankuiView;
    public View clearHistoryView;
    public View backView;

    @UiThread
    public SeekActivity_ViewBinding(final SeekActivity activity, View source) {
        this.target = activity;
        activity.awvSeek = Utils.findRequiredViewAsType(source, R.id.awvSeek, decode(0, 15, 9862), AdWebView.class);
        activity.seekHistoryView = Utils.findRequiredViewAsType(source, R.id.shv_seek, decode(15, 38, 9111), SeekHistoryView.class);
        // The clickable views are found first as a plain View and then cast, so the same instance
        // becomes the typed activity field and also gets the listener.
        View view = Utils.findRequiredView(source, R.id.tv_seek_seek, decode(38, 71, 8558));
        activity.tv_seek = Utils.castView(view, R.id.tv_seek_seek, decode(71, 86, 2037), TextView.class);
        this.tvSeekView = view;
        // The debouncing listener drops repeated taps that arrive in quick succession, so a fast
        // double tap runs seek once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.seek();
            }
        });
        activity.editText = Utils.findRequiredViewAsType(source, R.id.et_seek_seek, decode(86, 102, 6852), EditText.class);
        activity.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, decode(102, 113, 3467), NestedScrollView.class);
        activity.result_recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_seek_result, decode(113, 140, 4915), RecyclerView.class);
        activity.tvSeekHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_seek_hot_title, decode(140, 162, 9007), AppCompatTextView.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_seek_clear_seek, decode(162, 208, 5720));
        activity.ivSeekClearSeek = Utils.castView(view2, R.id.iv_seek_clear_seek, decode(208, 231, 8342), ImageView.class);
        this.clearSeekView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.clearSeek();
            }
        });
        activity.rvAssociate = Utils.findRequiredViewAsType(source, R.id.rvAssociate, decode(231, 250, 1485), RecyclerView.class);
        activity.linear_s = Utils.findRequiredViewAsType(source, R.id.linear_s, decode(250, 266, 6276), FrameLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_seek_hot, decode(266, 286, 2039), RecyclerView.class);
        activity.iv_seek_clear_history1 = Utils.findRequiredViewAsType(source, R.id.iv_seek_clear_history1, decode(286, 316, 3836), LinearLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.fankui, decode(316, 350, 8023));
        activity.fankui = Utils.castView(view3, R.id.fankui, decode(350, 364, 4757), TextView.class);
        this.fankuiView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.FanKui();
            }
        });
        activity.linear_Banner = Utils.findRequiredViewAsType(source, R.id.linear_Banner, decode(364, 385, 7349), FrameLayout.class);
        // This view gets only a listener. No activity field is assigned for it.
        View view4 = Utils.findRequiredView(source, R.id.iv_seek_clear_history, decode(385, 406, 6739));
        this.clearHistoryView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.clearHistory();
            }
        });
        // As with the clear-history view, only the click listener is bound here.
        View view5 = Utils.findRequiredView(source, com.fanhoudianying.ww.R.id.rlBack, decode(406, 419, 1758));
        this.backView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SeekActivity target = this.target;
        // A second unbind lands here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException(decode(419, 444, 2579));
        }
        // Clearing the field before the teardown steps marks this binding as unbound even if a
        // later step fails.
        this.target = null;
        target.awvSeek = null;
        target.seekHistoryView = null;
        target.tv_seek = null;
        target.editText = null;
        target.nsv = null;
        target.result_recyclerView = null;
        target.tvSeekHotTitle = null;
        target.ivSeekClearSeek = null;
        target.rvAssociate = null;
        target.linear_s = null;
        target.recyclerView = null;
        target.iv_seek_clear_history1 = null;
        target.fankui = null;
        target.linear_Banner = null;
        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // capture the activity.
        this.tvSeekView.setOnClickListener(null);
        this.tvSeekView = null;
        this.clearSeekView.setOnClickListener(null);
        this.clearSeekView = null;
        this.fankuiView.setOnClickListener(null);
        this.fankuiView = null;
        this.clearHistoryView.setOnClickListener(null);
        this.clearHistoryView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }

    @UiThread
    public SeekActivity_ViewBinding(SeekActivity activity) {
        // Using the decor view as the source means ids are resolved across the activity's whole
        // window.
        this(activity, activity.getWindow().getDecorView());
    }

    // XOR-decodes the characters [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        // end must not be less than start. Otherwise the array size is negative and
        // NegativeArraySizeException is thrown.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
