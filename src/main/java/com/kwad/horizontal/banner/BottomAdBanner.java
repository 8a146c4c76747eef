/*
 * Runs a bottom banner ad that is a web page in a WebView, sliding it in and out on timers.
 * Binding or a template change clears pending messages, zeroes requestCount and, if shouldLoadAd
 * allows, requests an ad for the pending template. A successful load inflates the stub, attaches a
 * download helper, builds a JS bridge with its handlers and loads the banner URL. The page's state
 * callback shows the banner and schedules MSG_HIDE; hiding schedules MSG_SHOW, which requests
 * again until requestCount reaches the configured maximum. The shared WeakHandler carries both
 * messages and is emptied on download start, template change and unbind.
 */
package com.kwad.horizontal.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwad.horizontal.detail.kwai.DetailBasePresenter;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.AdRequestManager;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.handler.ConfigFallbackHandler;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.ClickJsHandler;
import com.kwad.sdk.core.webview.jshandler.CloseJsHandler;
import com.kwad.sdk.core.webview.jshandler.ConvertJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDownloadHandler;
import com.kwad.sdk.core.webview.jshandler.ExtraJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.WeakHandler;
import com.kwad.sdk.utils.WebViewUtils;
import com.youxiao.ssp.R;

import org.json.JSONObject;

public class BottomAdBanner extends DetailBasePresenter implements WeakHandler.HandlerCallback {
  /**
   * Message codes sent through handler: MSG_HIDE ends a display period and MSG_SHOW starts the
   * next ad request.
   */
  private static final int MSG_HIDE = 666;
  private static final int MSG_SHOW = 888;
  /**
   * Character table read by the $ helper below; each string used in this class is a slice of it.
   */
  private static short[] $ = {8294, 8257, 8284, 8263, 8276, 8257, 8256, 8282, 8271, 8258, 8312, 8263, 8266, 8267,
      8257, 8300, 8271, 8256, 8256, 8267, 8284, 8318, 8284, 8267, 8285, 8267, 8256, 8282, 8267, 8284, 7461, 7458,
      7461, 7480, 7451, 7465, 7470, 7450, 7461, 7465, 7483, 7532, 7466, 7469, 7461, 7456, 7520, 7532, 7486, 7465,
      7469, 7487, 7459, 7458, 7542, 7532, 7481, 7486, 7456, 7532, 7461, 7487, 7532, 7465, 7457, 7484, 7480, 7477,
      7532, 3716, 3768, 3758, 3750, 3726, 3755, 3974, 3995, 3999, 3991, 3997, 3975, 3974, 7112, 7061, 7109, 7122,
      7122, 7119, 7122, 2154, 2161, 2157, 2144, 2167, 2166, 4338, 4329, 4334, 4342, 4257, 4342, 4324, 4323, 4290,
      4320, 4339, 4325, 4257, 4327, 4320, 4328, 4333, 4269, 4257, 4339, 4324, 4320, 4338, 4334, 4335, 4283, 4257,
      9616, 9655, 9642, 9649, 9634, 9655, 9654, 9644, 9657, 9652, 9614, 9649, 9660, 9661, 9655, 9626, 9657, 9654,
      9654, 9661, 9642, 9608, 9642, 9661, 9643, 9661, 9654, 9644, 9661, 9642, 7971, 7974, 7936, 7971, 7980, 7980,
      7975, 7984, 7953, 7979, 7992, 7975, 7958, 7995, 7986, 7975, 6534, 6531, 6565, 6534, 6537, 6537, 6530, 6549,
      6579, 6558, 6551, 6530, 3384, 3359, 3330, 3353, 3338, 3359, 3358, 3332, 3345, 3356, 3366, 3353, 3348, 3349,
      3359, 3378, 3345, 3358, 3358, 3349, 3330, 3360, 3330, 3349, 3331, 3349, 3358, 3332, 3349, 3330, 9139, 9146,
      9141, 9151, 9143, 9150, 9110, 9128, 9148, 9211, 9110, 9096, 9116, 9092, 9113, 9114, 9109, 9109, 9118, 9097,
      9092, 9096, 9107, 9108, 9100, 9092, 9119, 9102, 9097, 9114, 9103, 9106, 9108, 9109, 9211, 9139, 9138, 9151,
      9150, 9113, 9146, 9141, 9141, 9150, 9129, 3073, 3084, 3095, 3095, 3084, 3086, 3125, 3082, 3078, 3092, 3106,
      3085, 3082, 3086, 3074, 3095, 3078, 3139, 3144, 3139, 3082, 3088, 3120, 3083, 3084, 3092, 3139, 3161, 3139,
      3710, 3673, 3652, 3679, 3660, 3673, 3672, 3650, 3671, 3674, 3680, 3679, 3666, 3667, 3673, 3700, 3671, 3672,
      3672, 3667, 3652, 3686, 3652, 3667, 3653, 3667, 3672, 3650, 3667, 3652};
  public ViewStub bannerStub;
  public AdBaseFrameLayout rootContainer;
  public View bannerView;
  /**
   * Distance in pixels the banner slides down when hidden, set in onCreate from 100dp, e.g. 300 px
   * at density 3.
   */
  public int hiddenOffset;
  public CardJsHandler jsTemplateHandler;
  public AnimatorSet slideAnimator;
  public WebView webView;
  /**
   * Template of the ad currently in the banner; set only in loadBanner after a successful request,
   * and used for the hide report.
   */
  @Nullable
  public AdTemplate adTemplate;
  /**
   * Template from the detail model that drives requests (scene and photo id); it is distinct from
   * adTemplate, the banner ad returned for it.
   */
  public AdTemplate pendingTemplate;
  public DownloadHelper appDownloader;
  public JsPageContext webPresenter;
  public JsBridge jsBridge;
  /**
   * Last state the page reported; -1 means none yet and is restored each time a new URL is loaded.
   */
  public int status = -1;
  public WeakHandler handler;
  /**
   * Number of times the page reported state 1 since the last template change; shouldLoadAd stops
   * requests once it reaches the configured maximum.
   */
  public int requestCount = 0;

  /**
   * Receives page state from JsStateHandler. State 1 counts a display, slides the banner in and
   * schedules MSG_HIDE after the configured seconds, e.g. 5 gives 5000 ms; any other state is only
   * logged.
   */
  public JsStateHandler.JsStateListener pageListener = new JsStateHandler.JsStateListener() {
    @Override
    public void onStateChanged(int status) {
      BottomAdBanner.this.status = status;
      if (BottomAdBanner.this.status == 1) {
        // 显示状态：展示广告，并延时发送隐藏 Message
        ++requestCount;
        showBanner();
        handler.sendEmptyMessageDelayed(MSG_HIDE, ConfigManager2.getBannerShowSeconds() * 1000);
      } else {
        logStatus();
      }
    }
  };

  /**
   * A close event from the page hides the banner, which also schedules the next request.
   */
  public CloseJsHandler.CloseListener installListener = new CloseJsHandler.CloseListener() {
    @Override
    public void onClose(int position) {
      hideBanner();
    }
  };
  /**
   * Only two download events act: starting a download drops every pending message, so a scheduled
   * hide or re-request does not fire afterwards, and installation hides the banner.
   */
  public KsAppDownloadListener downloadListener = new KsAppDownloadListener() {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadStarted() {
      handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onInstalled() {
      hideBanner();
    }
  };

  /**
   * Builds a string of length end - start by XOR-ing each table value from start up to end with
   * key.
   */
  private static String $(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) ($[start + index] ^ key);
    }
    return new String(chars);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    bannerStub = findViewById(R.id.ksad_home_bottom_banner_layout_vs);
    rootContainer = findViewById(R.id.ksad_horizontal_root_container);
    hiddenOffset = DensityUtil.dip2px(getContext(), 100.0f);

    // onUnbind and onAdTemplateChanged use handler without a null check, so onCreate must run
    // before binding.
    handler = new WeakHandler(this);
  }

  @Override
  public void onBind() {
    super.onBind();
    // Binding is treated as a template change, so the same reset-and-request path runs.
    AdTemplate adTemplate = this.detailModel.adTemplate;
    onAdTemplateChanged(adTemplate);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Stops the downloader, the JS bridge, the animation and pending messages, so nothing fires
    // after unbind.
    if (appDownloader != null) {
      appDownloader.release();
    }
    releaseJsBridge();
    if (slideAnimator != null) {
      slideAnimator.cancel();
      slideAnimator.removeAllListeners();
      slideAnimator = null;
    }
    handler.removeCallbacksAndMessages(null);
  }

  @UiThread
  private void showBanner() {
    animateBanner(true);
  }

  @UiThread
  private void hideBanner() {
    animateBanner(false);
    // 隐藏后发送一个重新请求广告的延时 Message
    handler.sendEmptyMessageDelayed(MSG_SHOW, ConfigManager2.getBannerRequestInterval() * 1000);
  }

  /**
   * Slides bannerView by translationY to 0 for show (300 ms) or to hiddenOffset for hide (260 ms),
   * and tells the card handler showing/shown or hiding/hidden. Does nothing before the stub is
   * inflated.
   */
  public void animateBanner(boolean show) {
    if (bannerView == null) {
      return;
    }

    // Listeners are removed before cancel so the old animation's cancel callback cannot change the
    // visibility of the banner the new one animates.
    if (slideAnimator != null && slideAnimator.isRunning()) {
      slideAnimator.removeAllListeners();
      slideAnimator.cancel();
    }

    slideAnimator = new AnimatorSet();
    Logger2.debug($(284, 314, 3638), $(255, 284, 3171) + show);
    ObjectAnimator animator = ObjectAnimator.ofFloat(
        bannerView,
        View.TRANSLATION_Y.getName(),
        show ? 0 : hiddenOffset);
    animator.setDuration(show ? 300 : 260);
    slideAnimator.playTogether(animator);
    slideAnimator.removeAllListeners();
    slideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The banner becomes visible only when a show starts, since it is left INVISIBLE after
        // loading and after a hide ends.
        if (show) {
          bannerView.setVisibility(View.VISIBLE);
          if (BottomAdBanner.this.jsTemplateHandler != null) {
            BottomAdBanner.this.jsTemplateHandler.notifyShowing();
          }
        } else {
          if (BottomAdBanner.this.jsTemplateHandler != null) {
            BottomAdBanner.this.jsTemplateHandler.notifyHiding();
          }
        }
      }

      @Override
      public void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
        bannerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!show) {
          bannerView.setVisibility(View.INVISIBLE);
          if (BottomAdBanner.this.jsTemplateHandler != null) {
            BottomAdBanner.this.jsTemplateHandler.notifyHidden();
          }
        } else {
          if (BottomAdBanner.this.jsTemplateHandler != null) {
            BottomAdBanner.this.jsTemplateHandler.notifyShown();
          }
        }
      }

      // An interrupted animation leaves visibility opposite to its target: an aborted show hides
      // the banner, an aborted hide keeps it visible.
      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        bannerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
      }
    });

    slideAnimator.start();
  }

  /**
   * Fills the page context shared by the JS handlers; it must run before initWebView, because
   * registerJsHandlers passes this object to them.
   */
  private void initWebPresenter() {
    webPresenter = new JsPageContext();
    webPresenter.setAdTemplate(adTemplate);
    webPresenter.pageType = 0;
    // 容器 View
    webPresenter.rootContainer = webPresenter.adBaseFrameLayout = rootContainer;
    webPresenter.webView = webView;
    webPresenter.orientation = 0;
  }

  /**
   * The click, extra, download and convert handlers all receive appDownloader, so it must be
   * created before this runs; jsTemplateHandler is replaced by a fresh CardJsHandler on each
   * registration.
   */
  private void registerJsHandlers(JsBridge jsBridge) {
    jsBridge.registerHandler(new PageDataJsHandler(webPresenter));
    jsBridge.registerHandler(new JsPageInfoHandler(webPresenter));
    jsBridge.registerHandler(new ClickJsHandler(webPresenter, appDownloader, null));
    // js 状态处理器
    jsBridge.registerHandler(new JsStateHandler(pageListener));
    jsBridge.registerHandler(new ExtraJsHandler(webPresenter, appDownloader));
    jsBridge.registerHandler(new JsPageHandler(webPresenter));
    jsBridge.registerHandler(new CloseJsHandler(installListener));
    jsBridge.registerHandler(new JsDownloadHandler(webPresenter, appDownloader, null));
    jsBridge.registerHandler(new ConvertJsHandler(webPresenter, appDownloader, null));
    jsBridge.registerHandler(new JsDialogHandler(webPresenter, null));
    jsBridge.registerHandler(jsTemplateHandler = new CardJsHandler());
    jsBridge.registerHandler(new ConfigFallbackHandler());
  }

  /**
   * Accepts only ad templates. The ViewStub is inflated on the first load and bannerView is reused
   * afterwards, since a stub can be inflated only once.
   */
  @UiThread
  private void loadBanner(AdTemplate adTemplate) {
    if (adTemplate == null ||
        !AdInfoHelper2.isAd(adTemplate)) {
      return;
    }
    if (bannerView == null && bannerStub != null) {
      bannerView = bannerStub.inflate();
    }

    if (bannerView == null) {
      return;
    }

    webView = bannerView.findViewById(R.id.ksad_home_bottom_ad_banner_web);
    webView.setBackgroundColor(0);

    this.adTemplate = adTemplate;
    // A new download helper is made for each ad; the one for the previous ad is released first.
    if (appDownloader != null) {
      appDownloader.release();
    }
    appDownloader = new DownloadHelper(adTemplate);
    appDownloader.addDownloadListener(downloadListener);
    loadWebUrl();
  }

  /**
   * Rebuilds the page context and bridge for the current ad, keeps the banner invisible until the
   * page reports state 1, and loads the banner URL. With an empty URL it only logs, so the banner
   * stays hidden and no hide or re-request is scheduled.
   */
  private void loadWebUrl() {
    initWebPresenter();
    bannerView.setVisibility(View.INVISIBLE);
    initWebView();

    status = -1;

    String adWebUrl = adTemplate != null ?
        AdInfoHelper2.getAdInfo(adTemplate).adStyleInfo.bannerAdInfo.bannerAdWebUrl :
        "";

    if (!TextUtils.isEmpty(adWebUrl)) {
      webView.loadUrl(adWebUrl);
    } else {
      Logger2.error($(0, 30, 8238), $(30, 69, 7500));
    }
  }

  /**
   * Destroying and nulling the bridge makes repeated calls harmless; initWebView and onUnbind both
   * call it.
   */
  private void releaseJsBridge() {
    if (jsBridge != null) {
      jsBridge.destroy();
      jsBridge = null;
    }
  }

  /**
   * Each load gets a fresh JsBridge after the old one is destroyed, and the bridge is exposed to
   * page script under a name taken from the table.
   */
  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
  private void initWebView() {
    releaseJsBridge();
    WebViewUtils.initWebView(webView);
    this.jsBridge = new JsBridge(webView);
    registerJsHandlers(jsBridge);
    webView.addJavascriptInterface(jsBridge, $(69, 75, 3791));
  }

  /**
   * Pending messages from the previous template are dropped and the display count restarts at 0
   * before a new request.
   */
  @Override
  public void onAdTemplateChanged(AdTemplate adTemplate) {
    pendingTemplate = adTemplate;
    handler.removeCallbacksAndMessages(null);
    requestCount = 0;
    if (shouldLoadAd()) {
      requestAd();
    }
  }

  /**
   * True while fewer displays than the configured maximum have happened, a pending template exists
   * and banners are enabled for it; e.g. with a maximum of 3 and requestCount 3, no request is
   * made.
   */
  private boolean shouldLoadAd() {
    return requestCount < ConfigManager2.getBannerMaxShowCount() &&
        pendingTemplate != null && AdCacheConfig.isBannerEnabled(pendingTemplate);
  }

  private void requestAd() {
    SceneImpl scene = pendingTemplate.mAdScene;
    SceneModel sceneModel = new SceneModel(scene);
    // The instanceof test fails only when mAdScene is null, because the field is already declared
    // as SceneImpl.
    if (scene instanceof SceneImpl) {
      sceneModel.pageScene = pendingTemplate.mAdScene.getPageScene();
    }
    sceneModel.subPageScene = 108L;
    // The request is keyed by the photo id of the pending template.
    AdRequestManager.loadAd(AdCacheConfig.getPhotoId(AdInfoHelper2.getPhotoInfo(pendingTemplate)), sceneModel,
        new AdRequestManager.AdLoadListener() {
      // Separate table and helper, used only for this listener's log text.
      private static short[] $ = {4050, 4085, 4072, 4083, 4064, 4085, 4084, 4078, 4091, 4086, 4044, 4083, 4094,
          4095, 4085, 4056, 4091, 4084, 4084, 4095, 4072, 4042, 4072, 4095, 4073, 4095, 4084, 4078, 4095,
          4072, 3826, 3829, 3808, 3827, 3829, 3795, 3812, 3824, 3828, 3812, 3826, 3829, 3776, 3813, 3745,
          3822, 3823, 3780, 3827, 3827, 3822, 3827};

      private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
          chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
      }

      @Override
      public void onSuccess(long reqId, AdTemplate template) {
        // shouldLoadAd is checked again because the template or count may have changed while the
        // request was pending.
        if (template != null &&
            AdInfoHelper2.isAd(template) &&
            shouldLoadAd()) {
          loadBanner(template);
        }
      }

      @Override
      public void onError(int error, String message) {
        // A failed request is only logged; nothing is rescheduled here.
        Logger2.debug($(0, 30, 3994), $(30, 52, 3713));
      }
    });
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_HIDE:
        hideBanner();
        JSONObject obj = new JSONObject();
        try {
          obj.put($(152, 168, 8002), ConfigManager2.getBannerReportValue());
          obj.put($(168, 180, 6631), ConfigManager2.getBannerReportExtraValue());
        } catch (Exception e) {
          Logger2.printIfDebug(e);
        }
        AdReporter.reportAction(adTemplate, 14, obj.toString());
        Logger2.debug($(180, 210, 3440), $(210, 255, 9179));
        break;
      case MSG_SHOW:
        if (shouldLoadAd()) {
          requestAd();
        }
    }
  }

  /**
   * Logs the last reported state, with -1, 1 and every other value each mapped to their own text.
   */
  private void logStatus() {
    String statusInfo;
    switch (status) {
      case -1:
        statusInfo = $(75, 82, 4082);
        break;
      case 1:
        statusInfo = $(89, 95, 2053);
        break;
      default:
        statusInfo = $(82, 89, 7072);
        break;
    }
    String msg = $(95, 122, 4225) + statusInfo;
    Logger2.error($(122, 152, 9688), msg);
  }
}
