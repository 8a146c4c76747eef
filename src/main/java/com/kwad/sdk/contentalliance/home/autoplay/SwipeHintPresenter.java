/*
 * Gives back presses and left swipes on the home page a two-step exit. The first trigger shows a
 * 3-second toast, refreshes the data controller and starts a 3000 ms window held in a static
 * timestamp that every instance shares. A left swipe inside that window closes the page, while a
 * back press inside it only returns false. Swipe and back-press listeners are added in onBind and
 * removed in onUnbind.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.swipe.SwipeLayout;
import com.kwad.sdk.page.kwai.PageStateListener;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

/**
 * 进行滑动提示的处理
 */
public class SwipeHintPresenter extends ContentPagePresenter {
  /**
   * Read only through decodeString, with indexes 0 to 9 and one key, to build the toast text.
   */
  private static short[] ENCODED_STRINGS = {28873, 16973, 28484, 19045, -20848, 30618, -19350, -20156, 28862};

  public SwipeLayout swipeLayout;
  public HomeDataController swipeTipManager;

  /**
   * Static, so the window is shared by every presenter instance; volatile so each thread reads the
   * latest write.
   */
  public static volatile long lastTriggerTime;

  // 解码混淆过的字符串
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (ENCODED_STRINGS[start + i] ^ key);
    }
    return new String(chars);
  }

  @Override
  public void onBind() {
    super.onBind();
    swipeTipManager = homeStateConfig.dataController;
    swipeLayout.addOnSwipeListener(swipeListener);
    homeStateConfig.fragment.addBackPressListener(backPressCallback);
  }

  @Override
  public void onUnbind() {
    swipeLayout.removeOnSwipeListener(swipeListener);
    homeStateConfig.fragment.removeBackPressListener(backPressCallback);
  }

  @Override
  public void onCreate() {
    swipeLayout = findViewById(R.id.ksad_swipe);
  }

  public final PageStateListener backPressCallback = new PageStateListener() {
    @Override
    public boolean onBackPressed() {
      return tryTriggerSwipe(false);
    }
  };

  public final SwipeLayout.OnSwipeListener swipeListener = new SwipeLayout.OnSwipeListener() {
    @Override
    public void onLeftSwipe() {
      tryTriggerSwipe(true);
    }

    @Override
    public void onRightSwipe() {

    }
  };

  private boolean tryTriggerSwipe(boolean fromSwipe) {
    // Example: a first trigger at 0 ms stores the time; a left swipe at 1000 ms gives 1000 < 3000
    // and closes the page, while one at 3500 ms restarts the window with a new toast.
    if (System.currentTimeMillis() - lastTriggerTime < 3000L) {
      if (fromSwipe) {
        homeStateConfig.fragment.closePage();
      }
      // Triggers inside the window return false and never update lastTriggerTime, so the window is
      // not extended.
      return false;
    }
    lastTriggerTime = System.currentTimeMillis();
    ToastUtils2.showToast(getContext(), decodeString(0, 9, 8516), 3000L);
    // Passes the value 3 to the data controller's refresh each time the hint is shown.
    swipeTipManager.refresh(3);
    return true;
  }
}
