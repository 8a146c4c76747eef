/*
 * Binds views from a RankFragment layout to the fragment's fields, and clears them again. The
 * constructor looks up eight views by id under the given root and stores each in a target field.
 * unbind nulls those same fields and drops its own target reference, so it can run only once per
 * binding. The description text passed with each lookup is rebuilt at run time by decode from the
 * shared STRINGS table.
 */
package cn.jaldera.vod.ui.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.fanhoudianying.ww.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class RankFragment_ViewBinding implements Unbinder {
  /**
   * Character codes for every description, stored back to back. Each decode call reads one slice
   * of this array with its own key.
   */
  private static short[] STRINGS = {9077, 9082, 9078, 9087, 9079, 9011, 9012, 9063, 9082, 9063, 9087, 9078, 9031, 9061, 9012, 6163, 6172, 6160, 6169, 6161, 6229, 6226, 6145, 6169, 6186, 6151, 6164, 6171, 6174, 6226, 10074, 10069, 10073, 10064, 10072, 10012, 10011, 10058, 10060, 10083, 10062, 10077, 10066, 10071, 10011, 9027, 9036, 9024, 9033, 9025, 8965, 8962, 9047, 9033, 9082, 9025, 9028, 9052, 8962, 1719, 1720, 1716, 1725, 1717, 1777, 1782, 1701, 1703, 1678, 1717, 1712, 1704, 1782, 1392, 1407, 1395, 1402, 1394, 1334, 1329, 1406, 1401, 1378, 1353, 1394, 1399, 1378, 1399, 1353, 1379, 1382, 1353, 1378, 1407, 1403, 1395, 1329, 704, 719, 707, 714, 706, 646, 641, 719, 720, 761, 725, 718, 713, 721, 641, 8195, 8204, 8192, 8201, 8193, 8261, 8258, 8196, 8213, 8213, 8250, 8200, 8220, 8250, 8214, 8198, 8250, 8214, 8198, 8205, 8258, 9444, 9423, 9416, 9410, 9423, 9416, 9409, 9429, 9350, 9415, 9418, 9428, 9411, 9415, 9410, 9439, 9350, 9413, 9418, 9411, 9415, 9428, 9411, 9410, 9352};

  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public RankFragment target;

  @UiThread
  public RankFragment_ViewBinding(RankFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is not of the given class,
    // so the inflated layout must contain all eight views. The decoded text is the description the
    // helper uses in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, decode(0, 15, 8979), TextView.class);
    target.tl_rank = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.tl_rank, decode(15, 30,  6261), TabLayout.class);
    target.vp_rank = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.vp_rank, decode(30, 45,  10044), ViewPager.class);
    target.rl_day = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.rl_day, decode(45, 59,  8997), RelativeLayout.class);
    target.tv_day = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.tv_day, decode(59, 73,  1745), TextView.class);
    target.hot_data_up_time = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.hot_data_up_time, decode(73, 97,  1302), TextView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.iv_show, decode(97, 112,  678), ImageView.class);
    target.app_my_sc_sch = Utils.findRequiredViewAsType(source, cn.jaldera.vod.R.id.app_my_sc_sch, decode(112, 133,  8293), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankFragment target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException(decode(133, 158,  9382));
    // Clear the reference before the fields, so a later call fails the check above.
    this.target = null;

    target.titleTv = null;
    target.tl_rank = null;
    target.vp_rank = null;
    target.rl_day = null;
    target.tv_day = null;
    target.hot_data_up_time = null;
    target.iv_show = null;
    target.app_my_sc_sch = null;

  }

  /**
   * Rebuilds end - start characters by XORing STRINGS[start + i] with key. For example, decode(0,
   * 15, ...) reads indices 0 through 14 and returns a 15-character string.
   */
  private static String decode(int start, int end, int key) {
    char[] value = new char[end - start];
    for (int i = 0; i < end - start; i++) { value[i] = (char) (STRINGS[start + i] ^ key); }
    return new String(value);
  }
}
