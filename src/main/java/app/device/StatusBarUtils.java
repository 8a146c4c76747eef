/*
 * Colors the status-bar area by making the system status bar transparent, then showing a plain
 * View of status-bar height in the chosen color inside the activity's content or decor view.
 * setStatusBarColor runs setTranslucentStatusBar first, then findOrCreateStatusBarView, which
 * either recolors a view found by tag or adds one built by createStatusBarView. setLightStatusBar
 * separately switches status-bar icons to dark on API 23 and above.
 */
package app.device;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class StatusBarUtils {

    /**
     * Returns a system dimension in pixels, resolved by decoded name, type and package. There is
     * no catch here: if the name does not resolve, the ID is 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier(decode(0, 17, 2072), decode(17, 22, 9279), decode(22, 29, 8053));

        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    public static View findOrCreateStatusBarView(Activity activity, int color, boolean applyToDecor) {
        // applyToDecor picks the window's decor view; otherwise the android.R.id.content container
        // is used.
        ViewGroup contentView = applyToDecor ? (ViewGroup) activity.getWindow().getDecorView() : (ViewGroup) activity.findViewById(android.R.id.content);

        View fakeStatusBarView = contentView.findViewWithTag(decode(43, 57, 4847));

        // An existing tagged view is made visible if it was GONE and recolored, so repeated calls
        // update it rather than stacking.
        if (fakeStatusBarView != null) {
            if (fakeStatusBarView.getVisibility() == View.GONE) {
                fakeStatusBarView.setVisibility(View.VISIBLE);
            }
            fakeStatusBarView.setBackgroundColor(color);
        } else {
            fakeStatusBarView = createStatusBarView(activity, color);
            // The new view is appended as the container's last child.
            contentView.addView(fakeStatusBarView);
        }

        return fakeStatusBarView;
    }

    /**
     * 设置4.4,5.0及以上版本的statusBar颜色
     */
    public static View setStatusBarColor(@NonNull Activity activity, @ColorInt int statusColor, boolean applyToDecor) {
        // Returns null below KitKat, where nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        // 一、修改statusBar为透明
        setTranslucentStatusBar(activity);

        // 三、找到添加假statusBar，有则改其color背景色，无则添加一个
        return findOrCreateStatusBarView(activity, statusColor, applyToDecor);
    }

    /**
     * 将statusBar设为透明，显示内容延伸到statusBar下方
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 及以上 api21
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0 及以上
                int flag = window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // On 5.x, the visibility flags are overwritten outright, since the
                // light-status-bar flag needs API 23.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // 4.4
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 创建一个statusBar
     */
    public static View createStatusBarView(Activity activity, int color) {
        View statusBarView = new View(activity);
        // The view spans the full width and is exactly getStatusBarHeight pixels tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusBarView.setBackgroundColor(color);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setTag(decode(29, 43, 288));
        return statusBarView;
    }

    /**
     * 设置statusBar的状态：只适用6.0以上
     * 亮色，即黑色字符颜色
     */
    public static void setLightStatusBar(@NonNull Activity activity, boolean lightMode) {
        setLightStatusBar(activity.getWindow(), lightMode);
    }

    /**
     * 设置statusBar的状态：只适用6.0以上
     * 亮色，即黑色字符颜色
     */
    public static void setLightStatusBar(@NonNull Window window, boolean lightMode) {
        // Does nothing below API 23. It sets or clears only the light-status-bar bit and leaves
        // other flags as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                int systemUi = decorView.getSystemUiVisibility();
                if (lightMode) {
                    systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(systemUi);
            }
        }
    }

    /**
     * Defaults to the content view rather than the decor view.
     */
    public static View setStatusBarColor(@NonNull Activity activity, @ColorInt int statusColor) {
        return setStatusBarColor(activity, statusColor, false);
    }
    /*********** Encoded Data *********/
    private static short[] encoded = {2155, 2156, 2169, 2156, 2157, 2155, 2119, 2170, 2169, 2154, 2119, 2160, 2173, 2161, 2175, 2160, 2156, 9307, 9302, 9298, 9306, 9297, 7956, 7963, 7953, 7943, 7962, 7964, 7953, 372, 353, 359, 383, 371, 372, 353, 372, 373, 371, 383, 354, 353, 370, 4795, 4782, 4776, 4784, 4796, 4795, 4782, 4795, 4794, 4796, 4784, 4781, 4782, 4797};

    private static String decode(int start, int offset, int key) {
        char[] result = new char[offset - start];
        for (int i = 0; i < offset - start; i++) {
            result[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(result);
    }
}
