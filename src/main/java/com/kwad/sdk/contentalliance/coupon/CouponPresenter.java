/*
 * Runs a coupon entry badge over a slide-play video page and opens coupon cards from it. When the
 * page becomes visible it requests coupon status, stores the result in the CouponManager
 * singleton, places and shows the entry, and may auto-open a card. Video callbacks keep the
 * `playing` flag and the entry's progress animation in step with playback. While coupons are
 * accumulating, each video gets a watch timer keyed by a hash of its photo id, and a finished
 * timer marks the video watched and notifies the manager. onCreate must run before onBind, because
 * onCreate finds the views and builds the entry controller that the listeners registered in onBind
 * dereference.
 */
package com.kwad.sdk.contentalliance.coupon;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.coupon.bridge.WebCardGetCouponStatusHandler;
import com.kwad.sdk.contentalliance.coupon.entry.CouponEntryContainer;
import com.kwad.sdk.contentalliance.coupon.entry.CouponEntryController;
import com.kwad.sdk.contentalliance.coupon.kwai.KwaiCouponCard;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.contentalliance.coupon.request.CouponStatusResponse;
import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.jshandler.JsOpenPageHandler;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.kwad.sdk.core.diskcache.manager.CacheUtils;
import com.kwad.sdk.utils.StringUtils2;
import com.kwad.sdk.utils.JsonUtils;
import com.youxiao.ssp.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class CouponPresenter
    extends ContentPagePresenter {
  private static short[] ENCODED = {366, 361, 380, 367, 361, 350, 370, 360, 365, 370, 371, 344, 371, 361, 367, 356, 333,
      367, 370, 378, 367, 376, 366, 366, 317, 372, 366, 348, 382, 382, 360, 368, 360, 369, 380, 361, 372, 371,
      378, 317, 365, 373, 370, 361, 370, 340, 377, 317, 288, 317, 9485, 9505, 9531, 9534, 9505, 9504, 9502, 9532,
      9515, 9533, 9515, 9504, 9530, 9515, 9532, 4038, 4074, 4080, 4085, 4074, 4075, 4053, 4087, 4064, 4086, 4064,
      4075, 4081, 4064, 4087, 5647, 5638, 5641, 5635, 5643, 5634, 5668, 5640, 5650, 5655, 5640, 5641, 5684, 5651,
      5638, 5651, 5650, 5652, 5685, 5634, 5652, 5655, 5640, 5641, 5652, 5634, 5703, 5641, 5634, 5634, 5635, 5684,
      5647, 5640, 5648, 5665, 5646, 5653, 5652, 5651, 5668, 5640, 5650, 5655, 5640, 5641, 4082, 4091, 4084, 4094,
      4086, 4095, 4057, 4085, 4079, 4074, 4085, 4084, 4041, 4078, 4091, 4078, 4079, 4073, 4040, 4095, 4073, 4074,
      4085, 4084, 4073, 4095, 4026, 4087, 4044, 4083, 4094, 4095, 4085, 4042, 4086, 4091, 4067, 4083, 4084, 4093,
      3598, 3618, 3640, 3645, 3618, 3619, 3613, 3647, 3624, 3646, 3624, 3619, 3641, 3624, 3647, 17417, 32738,
      22550, 30129, 21496, -20010, 31052, 21739, 22009, -28794, 29346, -28532, 9843, 9855, 9829, 9824, 9855, 9854,
      9795, 9828, 9841, 9828, 9829, 9827, 9792, 9841, 9826, 9841, 9853, 9827, 9776, 9773, 4173, 4098, 4125, 4104,
      4099, 4131, 4104, 4122, 4157, 4108, 4106, 4104, 4137, 4108, 4121, 4108, 4163, 4125, 4108, 4127, 4108, 4096,
      4126, 4173, 4176, 6118, 6084, 6099, 6094, 6097, 6082, 6128, 6082, 6085, 6129, 6094, 6082, 6096, 6118, 6084,
      6099, 6094, 6097, 6094, 6099, 6110, 6126, 6090, 6103, 6091, 6025, 6091, 6086, 6098, 6089, 6084, 6095, 6031,
      6080, 6082, 6099, 6118, 6084, 6099, 6094, 6097, 6094, 6099, 6110, 6031, 6030, 6027, 6023, 6088, 6103, 6082,
      6089, 6121, 6082, 6096, 6135, 6086, 6080, 6082, 6115, 6086, 6099, 6086, 6030, 6044, 3457, 3459, 3474, 3497,
      3478, 3459, 3464, 3493, 3465, 3475, 3478, 3465, 3464, 3507, 3476, 3466, 3526, 3456, 3471, 3466, 3459, 3528,
      3457, 3459, 3474, 3495, 3460, 3477, 3465, 3466, 3475, 3474, 3459, 3510, 3463, 3474, 3470, 3534, 3535, 3547,
      673, 653, 663, 658, 653, 652, 690, 656, 647, 657, 647, 652, 662, 647, 656, 9399, 9397, 9380, 9375, 9376,
      9397, 9406, 9363, 9407, 9381, 9376, 9407, 9406, 9349, 9378, 9404, 9456, 9376, 9378, 9397, 9404, 9407, 9393,
      9396, 9349, 9378, 9404, 9453, 5650, 5648, 5633, 5690, 5637, 5648, 5659, 5686, 5658, 5632, 5637, 5658, 5659,
      5664, 5639, 5657, 5717, 5650, 5648, 5633, 5686, 5658, 5632, 5637, 5658, 5659, 5690, 5637, 5648, 5659, 5686,
      5658, 5659, 5651, 5660, 5650, 5717, 5661, 5696, 5664, 5639, 5657, 5704, 2630, 2628, 2645, 2658, 2638, 2644,
      2641, 2638, 2639, 2664, 2639, 2631, 2638, 2676, 2643, 2637, 2561, 2631, 2632, 2637, 2628, 2575, 2630, 2628,
      2645, 2656, 2627, 2642, 2638, 2637, 2644, 2645, 2628, 2673, 2624, 2645, 2633, 2569, 2568, 2588, 649, 677,
      703, 698, 677, 676, 666, 696, 687, 697, 687, 676, 702, 687, 696, 8053, 8055, 8038, 8017, 8061, 8039, 8034,
      8061, 8060, 8027, 8060, 8052, 8061, 8007, 8032, 8062, 7986, 8034, 8032, 8055, 8062, 8061, 8051, 8054, 8007,
      8032, 8062, 7983, 1316, 1318, 1335, 1280, 1324, 1334, 1331, 1324, 1325, 1290, 1325, 1317, 1324, 1302, 1329,
      1327, 1379, 1316, 1318, 1335, 1280, 1324, 1325, 1292, 1331, 1318, 1325, 1280, 1324, 1325,
      1317, 1322, 1316, 1379, 1323, 1398, 1302, 1329, 1327, 1406, 8748, 8704, 8730, 8735, 8704, 8705, 8767, 8733,
      8714, 8732, 8714, 8705, 8731, 8714, 8733, 2047, 2046, 2003, 2018, 2037, 2033, 2020, 2037};

  /**
   * Set true on play start and resume, false on pause and error; completion leaves it unchanged.
   * refreshEntryIfNeeded and syncStatus read it to decide whether to start the entry and its watch
   * timer.
   */
  public volatile boolean playing = false;

  /**
   * Non-null while a coupon card has been built. applyStatus uses this to choose between loading a
   * card and dismissing one. It is cleared on page close, on unbind, and on dismiss when the card
   * is not showing.
   */
  public KwaiCouponCard couponLoader;

  /**
   * Assigned in onCreate from CouponManager.getInstance(), although many calls here go through
   * getInstance() directly.
   */
  public CouponManager couponManager;

  /**
   * Set just before a status request and cleared when it fails. While set, later visibility
   * events take the refresh branch instead of requesting again.
   */
  public boolean requesting;

  /**
   * Read by getCurrentTemplate to find which video is on screen.
   */
  public SlidePlayViewPager viewPager;

  /**
   * Passed with couponWebView to KwaiCouponCard.bindViews as the host for the coupon card page.
   */
  public FrameLayout couponWebContainer;

  public WebView couponWebView;

  /**
   * Built in onBind as a rectangle at the origin, 100 by 520 dp converted to pixels. It reaches
   * the controller only when getEntryAnchor() returns non-null.
   */
  public Rect entryBounds = null;

  /**
   * Found in onCreate and dereferenced without null checks by the video, visibility and card
   * callbacks, so those callbacks must not fire before onCreate.
   */
  public CouponEntryContainer entryContainer;

  /**
   * Created at the end of onCreate and used to attach, bound and place the entry view.
   */
  public CouponEntryController entryController;

  /**
   * Visibility tracker taken from slideConfig in onBind; it stays null when slideConfig is null,
   * and then no visibility listener is registered.
   */
  public FragmentVisibilityPresenter playerRef;

  /**
   * Registered on slideConfig in onBind and removed in onUnbind. It mirrors playback state into
   * `playing` and the entry container.
   */
  public KsContentPage.VideoListener videoListener = new KsContentPage.VideoListener() {
    // Shadows the outer static ENCODED, so the decode calls inside this listener read this array,
    // not the outer one.
    private short[] ENCODED = {8061, 8060, 8004, 8059, 8054, 8055, 8061, 8002, 8062, 8051, 8043, 8017, 8061, 8063,
        8034, 8062, 8055, 8038, 8055, 8054, 7986, 8059, 8038, 8055, 8063, 7983, 4488, 4516, 4542, 4539, 4516,
        4517, 4507, 4537, 4526, 4536, 4526, 4517, 4543, 4526, 4537, -7673, -7674, -7618, -7679, -7668, -7667,
        -7673, -7624, -7676, -7671, -7663, -7635, -7654, -7654, -7673, -7654, -7608, -7679, -7652, -7667, -7675,
        -7595, -8108, -8072, -8094, -8089, -8072, -8071, -8121, -8091, -8078, -8092, -8078, -8071, -8093, -8078,
        -8091, -117, -118, -78, -115, -128, -127, -117, -76, -120, -123, -99, -76, -123, -111, -105, -127, -128,
        -60, -115, -112, -127, -119, -39, -8477, -8497, -8491, -8496, -8497, -8498, -8464, -8494, -8507, -8493,
        -8507, -8498, -8492, -8507, -8494, 13575, 13574, 13630, 13569, 13580, 13581, 13575, 13624, 13572, 13577,
        13585, 13626, 13581, 13595, 13597, 13573, 13581, 13640, 13569, 13596, 13581, 13573, 13653, 13363, 13343,
        13317, 13312, 13343, 13342, 13344, 13314, 13333, 13315, 13333, 13342, 13316, 13333, 13314, -22875,
        -22876, -22884, -22877, -22866, -22865, -22875, -22886, -22874, -22869, -22861, -22887, -22850, -22869,
        -22856, -22850, -22806, -22877, -22850, -22865, -22873, -22793, -27639, -27611, -27585, -27590, -27611,
        -27612, -27622, -27592, -27601, -27591, -27601, -27612, -27586, -27601, -27592, -24452, -24451, -24507,
        -24454, -24457, -24458, -24452, -24509, -24449, -24462, -24470, -24512, -24473, -24462, -24479, -24473,
        -24525, -24480, -24473, -24462, -24479, -24473, -24496, -24452, -24474, -24477, -24452, -24451, -24490,
        -24451, -24473, -24479, -24470, -24509, -24479, -24452, -24460, -24479, -24458, -24480, -24480, -24525,
        -24454, -24473, -24458, -24450, -24515, -24454, -24457, -24530};

    // Builds end − start chars, each the array element XOR key; start must not exceed end and both
    // must lie within the array, or an exception is thrown.
    private String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
    }

    @Override
    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
      Logger2.debug(decode(176, 191, -27574), decode(154, 176, -22838) + contentItem);
      // The flag is set before the entry is attached and started, so code that checks `playing`
      // from here on treats the video as running.
      playing = true;
      Logger2.debug(decode(176, 191, -27574), decode(191, 241, -24557) + contentItem.id);
      // Attaches the entry again on every play start, applying entryBounds first when an anchor
      // exists.
      attachEntry();
      entryContainer.start();
      // Uses getCurrentTemplateKey() as the watched key, like the other paths.
      showEntry(getCurrentTemplateKey());
    }

    @Override
    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
      Logger2.debug(decode(101, 116, -8544), decode(78, 101, -28) + contentItem);
      // Clearing the flag makes refreshEntryIfNeeded return early until playback resumes.
      playing = false;
      entryContainer.pause();
    }

    @Override
    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
      Logger2.debug(decode(139, 154, 13424), decode(116, 139, 13672) + contentItem);
      entryContainer.resume();
      playing = true;
    }

    @Override
    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
      // Clears the flag but does not pause the entry container, unlike onVideoPlayPaused.
      playing = false;
      Logger2.debug(decode(63, 78, -8169), decode(41, 63, -7576) + contentItem);
    }

    @Override
    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
      Logger2.debug(decode(26, 41, 4555), decode(0, 26, 7954) + contentItem);
    }
  };

  /**
   * Runs the status request on page visibility. There are three outcomes: hide the entry when the
   * manager says so, request status when no request is outstanding, or rebind the entry from
   * cached state otherwise.
   */
  public PageVisibilityListener contentListener = new PageVisibilityListener() {
    private short[] ENCODED = {707, 751, 757, 752, 751, 750, 720, 754, 741, 755, 741, 750, 756, 741, 754, 11215,
        11214, 11248, 11201, 11207, 11205, 11254, 11209, 11219, 11209, 11202, 11212, 11205};

    private String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
    }

    @Override
    public void onPageVisible() {
      Logger2.debug(decode(0, 15, 640), decode(15, 28, 11168));
      // A hidden entry skips the network request entirely.
      if (CouponManager.getInstance().shouldHideEntry()) {
        entryContainer.setVisibility(View.GONE);
      } else if (!requesting) {
        // Set before the asynchronous request so that another visibility event arriving in the
        // meantime goes to the refresh branch instead of sending a second request.
        requesting = true;
        // The request carries one scene model and the manager's extra data, built by
        // createCouponRequest.
        new com.kwad.sdk.contentalliance.coupon.request.CouponStatusRequester().request(createCouponRequest(),
            new com.kwad.sdk.contentalliance.coupon.request.CouponStatusRequester.Listener() {
              // This listener's own ENCODED array again shadows the outer ones for its decode
              // calls.
              private short[] ENCODED = {3962, 3917, 3929, 3933, 3917, 3931, 3932, 3947, 3911, 3933, 3928, 3911,
                  3910, 3963, 3932, 3913, 3932, 3933, 3931, 3941, 3913, 3910, 3913, 3919, 3917, 3930, 3848,
                  3911, 3910, 3949, 3930, 3930, 3911, 3930, 3848, 3915, 3911, 3916, 3917, 3861, 3641, 3605,
                  3599, 3594, 3605, 3604, 3626, 3592, 3615, 3593, 3615, 3604, 3598, 3615, 3592, 6210, 6254,
                  6260, 6257, 6254, 6255, 6225, 6259, 6244, 6258, 6244, 6255, 6261, 6244, 6259, 7682, 7733,
                  7713, 7717, 7733, 7715, 7716, 7699, 7743, 7717, 7712, 7743, 7742, 7683, 7716, 7729, 7716,
                  7717, 7715, 7709, 7729, 7742, 7729, 7735, 7733, 7714, 7792, 7743, 7742, 7708, 7743, 7729,
                  7732};

              private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                  chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
              }

              @Override
              public void onStart() {
                // The entry stays hidden from request start until a successful, enabled response
                // shows it.
                entryContainer.setVisibility(View.GONE);
              }

              @Override
              public void onSuccess(CouponStatusResponse response) {
                Logger2.debug(decode(55, 70, 6145), decode(70, 103, 7760));
                // When coupons are disabled, the entry remains GONE from onStart and `requesting`
                // stays true, so later visibility events take the refresh branch.
                if (CouponManager.getInstance().getCouponState().isEnable()) {
                  CouponManager.getInstance().updateStatusInfo(response.couponStatusInfo);
                  // The manager is updated first, so syncStatus and refreshEntryStatus read the
                  // new state.
                  syncStatus();
                  // Places the entry at the controller's default coordinates before making it
                  // visible, then reports the show with the page scene.
                  entryController.placeEntry(entryContainer, CouponEntryController.getDefaultX(),
                      CouponEntryController.getDefaultY());
                  entryContainer.setVisibility(View.VISIBLE);
                  com.kwad.sdk.core.report.AdReporter.reportCouponEntryShow((KsScene) homeStateConfig.scene);
                }
              }

              @Override
              public void onError(int errorCode, String errorMessage) {
                // The entry stays hidden after an error, and requesting is cleared so a later
                // visibility event requests again.
                Logger2.debug(decode(40, 55, 3706), decode(0, 40, 3880) + errorCode);
                requesting = false;
              }
            });
      } else {
        // Rebinds from the manager's cached state without a network call. The animation restarts
        // only while coupons are accumulating.
        CouponPresenter.this.refreshEntryStatus();
        if (CouponManager.getInstance().isAccumulating()) {
          entryContainer.start();
        }
      }
    }

    @Override
    public void onPageInvisible() {
    }
  };

  /**
   * Registered on the manager in onBind and cleared in onUnbind. It re-reads the state from the
   * manager rather than using the passed status.
   */
  public CouponManager.CouponThresholdListener managerListener =
      new CouponManager.CouponThresholdListener() {
        @Override
        public void onThresholdReached(int status) {
          CouponPresenter.this.refreshEntryStatus();
        }
      };

  // Decodes a slice of ENCODED, XOR-ing every element with the given key.
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Acts as a toggle: with no card it loads one for the given status; with a card it dismisses it,
   * and the status is then ignored.
   */
  private void applyStatus(@NonNull CouponStatus status) {
    if (couponLoader == null) {
      requestCoupon(status);
    } else {
      dismissCoupon();
    }
  }

  /**
   * Builds request params holding a one-element impression list and the manager's request extra.
   */
  private com.kwad.sdk.contentalliance.coupon.request.CouponStatusRequestParams createCouponRequest() {
    com.kwad.sdk.contentalliance.coupon.request.CouponStatusRequestParams request =
        new com.kwad.sdk.contentalliance.coupon.request.CouponStatusRequestParams();
    // Capacity 1 because exactly one scene model is added.
    request.impInfoList = new ArrayList<>(1);
    request.impInfoList.add(createAdRequest());
    request.extra = CouponManager.getInstance().getRequestExtra();
    return request;
  }

  /**
   * Prefers a locally cached page file, returned as a file URI. Otherwise it uses the configured
   * H5 URL, and otherwise the empty string. With no ad template it returns the empty string
   * without touching config.
   */
  @NonNull
  private String getCouponH5Url() {
    String couponH5Url = null;
    if (getAdTemplate() != null) {
      File cachedKwaiCoupon = ConfigManager2.getCouponPageCacheFile(getAdTemplate());
      Logger2.debug(decode(469, 484, 714), decode(429, 469, 2593) + cachedKwaiCoupon.getAbsolutePath());
      if (cachedKwaiCoupon.exists()) {
        couponH5Url = Uri.fromFile(cachedKwaiCoupon).toString();
        Logger2.debug(decode(469, 484, 714), decode(484, 512, 7954) + couponH5Url);
      } else if (ConfigManager2.getCouponCardConfig() != null) {
        couponH5Url = ConfigManager2.getCouponPageConfig().h5Url;
        Logger2.debug(decode(469, 484, 714), decode(512, 555, 1347) + couponH5Url);
      }
    }
    // Null is turned into the empty string so callers can use the result directly as a WebViewInfo
    // value.
    return couponH5Url == null ? "" : couponH5Url;
  }

  /**
   * Copies the page scene from the configured scene and sets subPageScene to the fixed value 105.
   * The same builder feeds the status request, the card and the H5 page params.
   */
  private SceneModel createAdRequest() {
    SceneModel result = new SceneModel(homeStateConfig.scene);
    result.pageScene = homeStateConfig.scene.getPageScene();
    result.subPageScene = 105;
    return result;
  }

  /**
   * Converts the pager's current item to the adapter's real position before looking up the
   * template. It returns null when the pager has no adapter.
   */
  private AdTemplate getCurrentTemplate() {
    int current = viewPager.getCurrentItem();
    SlidePlayPagerAdapter adapter = viewPager.getAdapter();

    if (adapter != null) {
      // `count` holds the real adapter position, not a count.
      final int count = adapter.getRealPosition(current);
      return adapter.getAdTemplate(count);
    }

    return null;
  }

  /**
   * Keys watch records by the hash of the photo id's string form. When there is no current
   * template it returns the empty string.
   */
  private String getCurrentTemplateKey() {
    AdTemplate template = getCurrentTemplate();
    if (template != null) {
      return CacheUtils.hashString(String.valueOf(
          com.kwad.sdk.core.response.adinfo.AdCacheConfig.getPhotoId(template.photoInfo)));
    }
    return "";
  }

  /**
   * Same lookup order as getCouponH5Url: cached card file, then the card config's H5 URL, then the
   * empty string. This URL feeds the embedded card.
   */
  @NonNull
  private String getCouponUrl() {
    String couponUrl = null;
    if (getAdTemplate() != null) {
      File cachedKwaiCoupon = ConfigManager2.getCouponCardCacheFile(getAdTemplate());
      Logger2.debug(decode(343, 358, 738), decode(303, 343, 3558) + cachedKwaiCoupon.getAbsolutePath());
      if (cachedKwaiCoupon.exists()) {
        couponUrl = Uri.fromFile(cachedKwaiCoupon).toString();
        Logger2.debug(decode(343, 358, 738), decode(358, 386, 9424) + couponUrl);
      } else if (ConfigManager2.getCouponCardConfig() != null) {
        couponUrl = ConfigManager2.getCouponCardConfig().h5Url;
        Logger2.debug(decode(343, 358, 738), decode(386, 429, 5749) + couponUrl);
      }
    }
    return couponUrl == null ? "" : couponUrl;
  }

  /**
   * Maps the status to a report code: status code 3 gives 5, 2 gives 4, 1 gives 3. Any other code
   * gives 2 when not waiting to open, and 1 when waiting to open. Example: status code 0 while
   * waiting to open yields 1.
   */
  private int mapStatusToCode() {
    CouponStatus status = couponManager.getCouponState();
    int statusCode = status.getStatusCode();
    int code = 1;
    if (statusCode == 3) {
      code = 5;
    } else if (statusCode == 2) {
      code = 4;
    } else if (statusCode == 1) {
      code = 3;
    } else if (!status.isWaitingOpen()) {
      code = 2;
    }
    return code;
  }

  /**
   * The click is reported before branching. A waiting-to-open status toggles the embedded card
   * through applyStatus; any other status launches CouponWebActivity with the H5 URL as
   * primaryValue and the JSON status params as secondaryValue.
   */
  private void openCouponPage() {
    CouponStatus status = couponManager.getCouponState();
    com.kwad.sdk.core.report.AdReporter.reportCouponEntryClick((KsScene) homeStateConfig.scene, mapStatusToCode());
    if (status.isWaitingOpen()) {
      Logger2.debug(decode(166, 181, 3661), decode(181, 187, 9908));
      applyStatus(CouponManager.getInstance().getCouponState());
    } else {
      Logger2.debug(decode(166, 181, 3661), decode(187, 193, 2030));
      WebViewInfo info = new WebViewInfo();
      info.primaryValue = getCouponH5Url();
      WebCardGetCouponStatusHandler.CouponStatusParams params = new WebCardGetCouponStatusHandler.CouponStatusParams();
      params.couponStatus = CouponManager.getInstance().getCouponState();
      JSONArray jsonArray = new JSONArray();
      // impInfo is a JSON array holding the single scene model, matching the one-element list in
      // the status request.
      jsonArray.put(createAdRequest().toJson());
      params.impInfo = jsonArray;
      Logger2.debug(decode(166, 181, 3661), decode(193, 213, 9744) + params.toJson().toString());
      // toJson is called a second time here. The logged string and the stored string are produced
      // separately.
      info.secondaryValue = params.toJson().toString();
      Logger2.debug(decode(166, 181, 3661), decode(213, 238, 4205) + info.secondaryValue);
      CouponWebActivity.launch(getContext(), info);
      Logger2.debug(decode(166, 181, 3661), decode(238, 303, 6055));
    }
  }

  /**
   * Restarts the watch timer only while playing and when the entry is not already showing
   * progress, so an active timer is not replaced.
   */
  private void refreshEntryIfNeeded() {
    if (!playing) {
      return;
    }

    //已经显示任务进度
    if (entryContainer != null && entryContainer.isShowingProgress()) {
      return;
    }

    String key = getCurrentTemplateKey();
    showEntry(key);
  }

  /**
   * Binds the manager's current state to the entry, then starts the entry animation only when the
   * on-screen video is already recorded as watched.
   */
  private void refreshEntryStatus() {
    CouponStatus status = couponManager.getCouponState();
    entryContainer.bindStatus(status);

    if (WatchedVideoRecorder.isWatched(getCurrentTemplateKey())) {
      entryContainer.start();
    }
  }

  /**
   * With no card URL nothing is built and couponLoader stays null, so the next applyStatus tries
   * to load again. getContext() must be an Activity, or the cast throws.
   */
  private void requestCoupon(@NonNull CouponStatus status) {
    String couponUrl = getCouponUrl();
    if (StringUtils2.isNullOrEmpty(couponUrl)) {
      return;
    }
    couponLoader = new KwaiCouponCard();
    couponLoader.bindViews((android.app.Activity) getContext(), couponWebContainer, couponWebView, couponUrl, createAdRequest(), status,
        new com.kwad.sdk.contentalliance.coupon.kwai.CouponCardListener() {
          @Override
          public void onPageShow() {
          }

          @Override
          public void onPageClose() {
            // Releasing and clearing the reference lets the next applyStatus build a fresh card
            // instead of dismissing.
            if (couponLoader != null) {
              couponLoader.release();
              couponLoader = null;
            }
            refreshEntryStatus();
          }
        },
        new com.kwad.sdk.contentalliance.coupon.kwai.CouponCardDismissListener() {
          @Override
          public void onDismiss(int statusCode) {
            dismissCoupon();
          }
        },
        new com.kwad.sdk.contentalliance.coupon.bridge.kwai.CouponStatusUpdateListener() {
          @Override
          public void onCouponStatusUpdate(CouponStatusInfo statusInfo) {
            // A null update is ignored. Otherwise the info is stored and saved, the entry is
            // rebound and started, and the watch timer is re-armed when needed.
            if (statusInfo != null) {
              CouponManager.getInstance().updateStatusInfo(statusInfo);
              CouponManager.getInstance().saveStatus();
              refreshEntryStatus();
              entryContainer.start();
              refreshEntryIfNeeded();
            }
          }
        },
        new JsOpenPageHandler.OpenPageListener() {
          // This listener's own ENCODED array shadows the outer ones for its decode calls.
          private short[] ENCODED = {9164, 9184, 9210, 9215, 9184, 9185, 9183, 9213, 9194, 9212, 9194, 9185, 9211,
              9194, 9213, 9058, 9059, 9026, 9085, 9064, 9059, 9027, 9064, 9082, 9053, 9068, 9066, 9064, 9005};

          private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
              chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
          }

          @Override
          public void onOpenPage(WebViewInfo info) {
            Logger2.debug(decode(0, 15, 9103), decode(15, 29, 8973));
            // Launches from the fragment's context rather than getContext(), then re-arms the
            // watch timer if playing.
            CouponWebActivity.launch(homeStateConfig.fragment.getContext(), info);
            refreshEntryIfNeeded();
          }
        });
    // Loading happens only after bindViews has set up the views, URL, status and listeners.
    couponLoader.loadCouponPage();
  }

  /**
   * Timer speed is the manager's video seconds times 1000; for example, 15 seconds gives 15000.
   * `key` is final and captured, so the finish callback marks the video that started the timer
   * even if the pager has since moved.
   */
  private void showEntry(final String key) {
    if (couponManager.isAccumulating() && !WatchedVideoRecorder.isWatched(key)) {
      Logger2.debug(decode(50, 65, 9550), decode(0, 50, 285) + key);
      entryContainer.setProgressSpeed(CouponManager.getInstance().getCouponVideoSeconds() * 1000);
      entryContainer.startWatchProgress(
          new com.kwad.sdk.contentalliance.coupon.entry.CouponProgressView.OnProgressFinishListener() {
            private short[] ENCODED = {727, 720, 709, 726, 720, 743, 715, 721, 724, 715, 714, 737, 714, 720, 726,
                733, 756, 726, 715, 707, 726, 705, 727, 727, 644, 715, 714, 738, 717, 714, 717, 727, 716, 644,
                738, 738, 738, 644, 724, 716, 715, 720, 715, 749, 704, 644, 665, 644, 197, 233, 243, 246, 233,
                232, 214, 244, 227, 245, 227, 232, 242, 227, 244};

            private String decode(int start, int end, int keyMask) {
              char[] chars = new char[end - start];
              for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ keyMask);
              }
              return new String(chars);
            }

            @Override
            public void onProgressFinish() {
              Logger2.debug(decode(48, 63, 134), decode(0, 48, 676) + key);

              // Marking the video watched before notifying the manager means refreshEntryStatus
              // sees it as watched and starts the entry.
              WatchedVideoRecorder.markWatched(key);

              couponManager.onVideoWatched();

              refreshEntryStatus();
            }
          });
    }
  }

  /**
   * Rebinds the entry, then auto-opens at most while shouldAutoOpen holds. setAutoOpened(true) is
   * called before applyStatus, ahead of the card load. It then attaches the entry and, if a video
   * is playing, starts the animation and its watch timer.
   */
  private void syncStatus() {
    refreshEntryStatus();
    if (CouponManager.getInstance().shouldAutoOpen()) {
      Logger2.debug(decode(65, 80, 3973), decode(80, 126, 5735));
      CouponManager.getInstance().setAutoOpened(true);
      applyStatus(CouponManager.getInstance().getCouponState());
    }
    attachEntry();
    if (playing) {
      entryContainer.start();
      Logger2.debug(decode(65, 80, 3973), decode(126, 166, 3994));
      String key = getCurrentTemplateKey();
      showEntry(key);
    }
  }

  /**
   * Bounds are applied only when an anchor exists. Attaching happens in both cases.
   */
  private void attachEntry() {
    if (getEntryAnchor() != null) {
      entryController.setBounds(entryBounds);
    }
    entryController.attach(entryContainer);
  }

  @Override
  public void onBind() {
    super.onBind();
    couponManager.setListener(managerListener);
    // The rectangle is recomputed on every bind from the current context's density.
    entryBounds = new Rect(0, 0, DensityUtil.dip2px(getContext(), 100.0F), DensityUtil.dip2px(getContext(), 520.0F));

    // playerRef stays at its previous value when slideConfig is null.
    if (homeStateConfig.slideConfig != null) {
      playerRef = homeStateConfig.slideConfig.visibilityTracker;
    }
    if (playerRef != null) {
      playerRef.addVisibilityListener(contentListener);
    }
    homeStateConfig.slideConfig.addVideoListener(videoListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger2.debug(decode(555, 570, 8815), decode(570, 578, 1936));
    // All views are looked up here, so onCreate must complete before onBind and before any
    // listener runs.
    viewPager = findViewById(R.id.ksad_slide_play_view_pager);
    couponManager = CouponManager.getInstance();
    couponWebView = findViewById(R.id.ksad_home_open_coupon_web_view);
    couponWebContainer = findViewById(R.id.ksad_home_open_coupon_webview_container);

    entryContainer = findViewById(R.id.ksad_coupon_entry_container);

    entryContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click either toggles the embedded card or opens the H5 page; see openCouponPage.
        openCouponPage();
      }
    });
    entryContainer.setCloseListener(new com.kwad.sdk.contentalliance.coupon.entry.CouponEntryCloseListener() {
      @Override
      public void onClose() {
        // The closed flag is stored in the manager before the close is reported with the current
        // status code.
        CouponManager.getInstance().setEntryClosed(true);
        com.kwad.sdk.core.report.AdReporter.reportCouponEntryClose((KsScene) homeStateConfig.scene,
            mapStatusToCode());
      }
    });
    entryController = new CouponEntryController();
  }

  /**
   * A showing card is hidden through KwaiCouponCard.hideCardFor and couponLoader keeps its
   * reference. A card that is not showing is released and cleared, so the next applyStatus loads a
   * new one.
   */
  public void dismissCoupon() {
    if (couponLoader != null && couponLoader.isShowing()) {
      KwaiCouponCard.hideCardFor(couponLoader);
    } else if (couponLoader != null) {
      couponLoader.release();
      couponLoader = null;
    }
  }

  /**
   * Undoes onBind: the manager listener is cleared, the visibility and video listeners are
   * removed, and any card is released so no callback reaches this presenter afterwards.
   */
  @Override
  public void onUnbind() {
    super.onUnbind();
    couponManager.setListener((CouponManager.CouponThresholdListener) null);
    if (playerRef != null) {
      playerRef.removeVisibilityListener(contentListener);
    }
    if (couponLoader != null) {
      couponLoader.release();
      couponLoader = null;
    }
    homeStateConfig.slideConfig.removeVideoListener(videoListener);
  }
}
