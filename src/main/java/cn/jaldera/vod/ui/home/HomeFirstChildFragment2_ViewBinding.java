/*
 * Butter Knife style binder for HomeFirstChildFragment2: the constructor finds the refresh layout
 * and the list by id in the source view and writes them into the fragment's fields. unbind sets
 * those fields back to null and throws IllegalStateException if called again.
 */
package cn.jaldera.vod.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import cn.jaldera.vod.R;

import butterknife.internal.Utils;

public class HomeFirstChildFragment2_ViewBinding implements Unbinder {
  public HomeFirstChildFragment2 target;

  @UiThread
  public HomeFirstChildFragment2_ViewBinding(HomeFirstChildFragment2 target, View source) {
    this.target = target;

    // The decoded text is the description that findRequiredViewAsType puts in its error when the
    // view is missing or of another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home_first_child, decodeString(0, 21, 8988), SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_first_child, decodeString(21, 41, 8532), RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFirstChildFragment2 target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(decodeString(41, 66, 8915));
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }

  /**
   * Uses the same XOR scheme as the fragment's decode, but reads this class's own table.
   */
  private static String decodeString(int beginIndex, int endIndex, int key) {
    char[] c = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      c[i] = (char)(encodedStrings[beginIndex + i] ^ key);
    }
    return new String(c);
  }

  private static short[] encodedStrings = { 9082, 9077, 9081, 9072, 9080, 9020, 9019, 9070, 9081, 9082, 9070, 9081, 9071, 9076, 9040, 9085, 9061, 9075, 9065, 9064, 9019, 8498, 8509, 8497, 8504, 8496, 8564, 8563, 8486, 8497, 8503, 8493, 8503, 8504, 8497, 8486, 8450, 8509, 8497, 8483, 8563, 8849, 8890, 8893, 8887, 8890, 8893, 8884, 8864, 8947, 8882, 8895, 8865, 8886, 8882, 8887, 8874, 8947, 8880, 8895, 8886, 8882, 8865, 8886, 8887, 8957 };
}
