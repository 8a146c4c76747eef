/*
 * Abstract base activity whose onCreate logs, sets the subclass layout, records itself as
 * BaseApplication's shared context and binds views with ButterKnife. It also registers with the
 * default EventBus when its class carries EventBusEnabled. onDestroy undoes the binding and the
 * registration. onResume sets the shared context again, so the shared context is the most recently
 * resumed activity. getResources scales every resource lookup to a 1080-unit design size, by width
 * in portrait and by height otherwise, and finish plays a slide-out exit animation.
 */
package cn.jaldera.vod.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.vod.api.EventBusEnabled;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSupportActivity extends SupportActivity {
    public Unbinder unbinder;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the transition applies to this exit; the 0 means no enter
        // animation for the activity shown next.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public Resources getResources() {
        Resources resources;
        if (ScreenUtils.isPortrait()) {
            // Runs on every getResources call, framework calls included, so 1080 design units
            // always span the current screen width in portrait.
            resources = AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
        } else {
            resources = AdaptScreenUtils.adaptHeight(super.getResources(), 1080);
        }
        return resources;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        LogUtils.e(decode(0, 23, 24667) + toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e(decode(23, 48, -15945) + toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.e(decode(48, 59, 20854) + toString());
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which looks up views in the content just set.
        setContentView(getLayoutId());
        BaseApplication.setContext(this);
        unbinder = ButterKnife.bind(this);
        // Checked on the runtime class, so it is the concrete subclass's annotation that counts;
        // onDestroy repeats the same check, keeping register and unregister paired.
        if (getClass().isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unbinding when onCreate never reached the bind step.
        if (unbinder != null)
            unbinder.unbind();
        if (getClass().isAnnotationPresent(EventBusEnabled.class))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on each resume so that BaseApplication.getContext returns the foreground
        // activity while it is alive.
        BaseApplication.setContext(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Encoded table for the three log prefixes, sliced 0 to 23, 23 to 48 and 48 to 59.
     */
    private static short[] encodedChars = new short[]{24628, 24629, 24601, 24634, 24632, 24624, 24587, 24617, 24638, 24616, 24616, 24638, 24639, 24584, 24622, 24619, 24619, 24628, 24617, 24623, 24673, 24694, 24694, -15912, -15911, -15884, -15912, -15911, -15919, -15906, -15920, -15934, -15931, -15914, -15933, -15906, -15912, -15911, -15884, -15905, -15914, -15911, -15920, -15918, -15917, -15987, -15974, -15974, 20761, 20760, 20789, 20740, 20755, 20759, 20738, 20755, 20812, 20827, 20827};

    // XORs a slice of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
        char decode[] = new char[end - start];
        for (int c = 0; c < end - start; c++) {
            decode[c] = (char) (encodedChars[start + c] ^ key);
        }
        return new String(decode);
    }
}
