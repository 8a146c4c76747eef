/*
 * A pager adapter that detaches fragments leaving the pager and keeps the reusable ones in
 * per-type lists, handing them back on a later instantiateItem of that type instead of creating
 * new ones. All add, attach, detach and remove operations between startUpdate and finishUpdate go
 * into one shared transaction, which finishUpdate commits at once. setPrimaryItem tracks the shown
 * fragment in curFragment and switches menu visibility and the user-visible hint from the old
 * fragment to the new one. Subclasses supply creation, binding and the reuse test, and may change
 * the type mapping.
 */
package com.kwad.sdk.contentalliance.fragment;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.kwad.sdk.api.core.fragment.KsFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.kwad.sdk.core.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentCachePagerAdapter extends PagerAdapter {

  private static short[] encodedChars = {1478, 1481, 1475, 1493, 1480, 1486, 1475, 1437, 1492, 1488, 1486, 1491, 1476, 1487, 1474, 1493, 1437, 503, -28313, -28328, -28332, -28346, -28319, -28336, -28330, -28332, -28349, -28399, -28346, -28328, -28347, -28327, -28399, -28336, -28331, -28336, -28351, -28347, -28332, -28349, -28399, -32659, -32705, -32728, -32708, -32712, -32732, -32705, -32728, -32706, -32659, -32724, -32659, -32709, -32732, -32728, -32710, -32659, -32732, -32727,};

  private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

/**
 * While true, destroyItem removes every fragment instead of caching it.
 */
public boolean stateSaved;
  public FragmentTransaction curTransaction = null;
  public KsFragment curFragment = null;
  @NonNull
  public final FragmentManager fragmentManager;
  /**
   * Keyed by fragment type. Each list holds detached fragments waiting to be reused, and they are
   * taken from the front.
   */
  public final SparseArray<List<KsFragment>> cachedFragments = new SparseArray<>();

  public FragmentCachePagerAdapter(@NonNull FragmentManager ksFragmentManager) {
    fragmentManager = ksFragmentManager;
  }

  public static String makeFragmentTag(int viewId, long id) {
    return decode(0, 17, 1447) + viewId + decode(17, 18, 461) + id;
  }

  /**
   * The fragment is detached first. Fragments that fail canReuseFragment are also removed.
   * Reusable ones of a recyclable type stay detached in the manager and are appended to that
   * type's list. The key comes from getItemPosition here but from getFragmentType in
   * instantiateItem, so a subclass must make the two agree for reuse to find a match.
   */
  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }
    KsFragment fragment = (KsFragment) object;
    if (!stateSaved) {
      curTransaction.detach(fragment);
      if (!canReuseFragment(fragment)) {
        curTransaction.remove(fragment);
        return;
      }
      // 按类型缓存可复用的fragment
      int type = getItemPosition(fragment);
      if (isRecyclable(type)) {
        List<KsFragment> cached = getCachedFragments(type);
        if (cached == null) {
          cached = new ArrayList<>();
          cachedFragments.put(type, cached);
        }
        cached.add(fragment);
        return;
      }
    }
    curTransaction.remove(fragment);
  }

  @Override
  public void finishUpdate(@NonNull ViewGroup container) {
    if (curTransaction != null) {
      try {
        curTransaction.commitNowAllowingStateLoss();
      } catch (Exception e) {
        Logger2.logThrowable(e);
      }
      curTransaction = null;
    }
  }

  private List<KsFragment> getCachedFragments(int type) {
    return cachedFragments.get(type);
  }

  /**
   * The id equals the position, so position 3 in a container with id 7 is tagged with both 7 and
   * 3.
   */
  private long getItemId(int position) {
    return position;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }
    long itemId = getItemId(position);
    int type = getFragmentType(position);
    List<KsFragment> cached = getCachedFragments(type);
    Object fragment;
    // 优先复用缓存的fragment
    if ((cached != null) && (cached.size() > 0)) {
      fragment = cached.remove(0);
    } else {
      fragment = null;
    }
    if (fragment != null) {
      bindFragment((KsFragment) fragment, position, type);
      curTransaction.attach((KsFragment) fragment);
    } else {
      fragment = createFragment(position, type);
      bindFragment((KsFragment) fragment, position, type);
      curTransaction.add(container.getId(), (KsFragment) fragment, makeFragmentTag(container.getId(), itemId));
    }
    if (fragment != curFragment) {
      ((KsFragment) fragment).setMenuVisibility(false);
      ((KsFragment) fragment).setUserVisibleHint(false);
    }
    return fragment;
  }

  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    boolean bool;
    if (((KsFragment) object).getView() == view) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }

  /**
   * Nothing is saved or restored: saveState returns null and restoreState ignores its input.
   */
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  public Parcelable saveState() {
    return null;
  }

  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    KsFragment fragment = (KsFragment) object;
    if (fragment != curFragment) {
      KsFragment current = curFragment;
      if (current != null) {
        current.setMenuVisibility(false);
        curFragment.setUserVisibleHint(false);
      }
      fragment.setMenuVisibility(true);
      fragment.setUserVisibleHint(true);
      curFragment = fragment;
    }
  }

  @Override
  public void startUpdate(ViewGroup container) {
    // Fragments are added by container id, so a container without an id (-1) is rejected.
    if (container.getId() == -1) {
      throw new IllegalStateException(decode(18, 41, -28367) + this + decode(41, 60, -32691));
    }
  }

  public abstract KsFragment createFragment(int position, int type);

  public abstract void bindFragment(KsFragment fragment, int position, int type);

  /**
   * By default there is a single type, 0, so every fragment shares one cache list.
   */
  public int getFragmentType(int position) {
    return 0;
  }

  public boolean isRecyclable(int type) {
    return true;
  }

  public abstract boolean canReuseFragment(KsFragment fragment);

  public int getItemPosition(KsFragment fragment) {
    return 0;
  }
}
