/*
 * Binds the start screen's views into fields of a StartActivity, makes a tap on the text view call
 * missAd, and undoes all of it in unbind. The constructor searches a root view for each required
 * id and stores the result in the target, keeping the tapped view so unbind can remove its
 * listener. The description text passed with each lookup is rebuilt by decode from the short
 * table.
 */
package cn.jaldera.vod.ui.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  // XOR-encoded string table, read through decode()
  private static short[] encoded = {6620, 6611, 6623, 6614, 6622, 6554, 6557, 6605, 6623, 6616, 6636, 6611, 6623, 6605,
      6557, 1888, 1903, 1891, 1898, 1890, 1830, 1825, 1906, 1891, 1918, 1906, 1872, 1903, 1891, 1905, 1825, 1830,
      1895, 1896, 1890, 1830, 1899, 1891, 1906, 1902, 1897, 1890, 1830, 1825, 1899, 1903, 1909, 1909, 1863, 1890,
      1825, 8303, 8288, 8300, 8293, 8301, 8233, 8238, 8317, 8300, 8305, 8317, 8287, 8288, 8300, 8318, 8238, 703,
      688, 700, 693, 701, 761, 766, 688, 692, 696, 702, 700, 655, 688, 700, 686, 766, 5545, 5542, 5546, 5539,
      5547, 5615, 5608, 5539, 5536, 5550, 5547, 5531, 5561, 5608, 347, 340, 344, 337, 345, 285, 282, 334, 329,
      348, 335, 329, 354, 347, 335, 348, 336, 344, 282, 8471, 8508, 8507, 8497, 8508, 8507, 8498, 8486, 8565,
      8500, 8505, 8487, 8496, 8500, 8497, 8492, 8565, 8502, 8505, 8496, 8500, 8487, 8496, 8497, 8571};

  /**
   * Cleared by unbind; a second unbind then finds null and throws.
   */
  public StartActivity target;

  public View clickableView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // A required id missing from the layout makes the lookup throw, so binding fails at once
    // rather than leaving a null field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.awv_start, decode(0, 15, 6586), AdWebView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, decode(15, 51, 1798));
    target.textView = Utils.castView(view, R.id.tv_start, decode(51, 67, 8201), TextView.class);
    // Kept only so unbind can detach the listener from this view.
    clickableView = view;
    // The debouncing listener drops a burst of rapid taps, so missAd runs once per tap rather than
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.missAd();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, decode(67, 84, 729), ImageView.class);
    target.loadTv = Utils.findRequiredViewAsType(source, R.id.tv_load, decode(84, 98, 5583), TextView.class);
    target.start_frame = Utils.findRequiredViewAsType(source, R.id.start_frame, decode(98, 117, 317), ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // Guards against unbinding twice, since the target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException(decode(117, 142, 8533));
    this.target = null;

    target.webView = null;
    target.textView = null;
    target.imageView = null;
    target.loadTv = null;
    target.start_frame = null;

    // Removing the listener drops the anonymous class's reference to the target activity.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }

  /**
   * Builds end minus start characters by XOR-ing each short in the range [start, end) with key;
   * for example, decode(0, 15, 6586) gives a 15-character string.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (encoded[start + i] ^ key);
    }
    return new String(chars);
  }
}
