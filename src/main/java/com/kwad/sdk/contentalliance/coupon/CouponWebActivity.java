/*
 * Hosts a web page inside a proxied fragment activity and connects it to native code through a
 * JavaScript bridge. launch serialises a WebViewInfo to JSON in the intent, and onCreate parses it
 * back. Only when parsing succeeds does onCreate inflate the layout, build the shared page
 * context, register the handlers and load either the page URL or a cached local HTML copy.
 * Handlers call back into the listener fields to close the screen, shift the web view, show or
 * hide the title bar and push coupon status into the CouponManager singleton. Pause, stop, restart
 * and destroy are forwarded to the page through lifecycleBridge, which exists only once the page
 * has been loaded.
 */
package com.kwad.sdk.contentalliance.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity;
import com.kwad.sdk.contentalliance.coupon.bridge.ActivityBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.CloseBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.CouponBridgeHandler;
import com.kwad.sdk.contentalliance.coupon.bridge.CouponInfoBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.WebViewInfoBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CloseListener;
import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CouponDetailListener;
import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CouponStatusUpdateListener;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.config.TemplateUrlRegistry;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.DeviceInfoJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsOpenPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.JsTipsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.core.webview.kwai.WebViewInfo;
import com.kwad.sdk.proxy.FragmentActivityProxy;
import com.calralin.download.network.NetworkUtils;
import com.kwad.sdk.utils.WebViewUtils;
import com.youxiao.ssp.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponWebActivity extends FragmentActivityProxy {

  /**
   * Character table read by decode. Each string used in this class is one slice of it combined
   * with one key.
   */
  private static short[] encodedChars = {3961, 3959, 3947, 3949, 3941, 3959, 3952, 3949, 3940, 3963, 3959, 3941, 3949, 3938, 3955, 3936, 3955, 3967, 3937, 3408, 3442, 3429, 3448, 3431, 3444, 3398, 3444, 3443, 3399, 3448, 3444, 3430, 3408, 3442, 3429, 3448, 3431, 3448, 3429, 3432, 3416, 3452, 3425, 3453, 9208, 9199, 9197, 9187, 9209, 9214, 9199, 9208, 9181, 9199, 9192, 9161, 9195, 9208, 9198, 9154, 9195, 9188, 9198, 9190, 9199, 9208, 9058, 9068, 9072, 9078, 9086, 9068, 9067, 9078, 9087, 9056, 9068, 9086, 9078, 9081, 9064, 9083, 9064, 9060, 9082, 19, 49, 38, 59, 36, 55, 5, 55, 48, 4, 59, 55, 37, 19, 49, 38, 59, 36, 59, 38, 43, 27, 63, 34, 62, 6308, 6322, 6307, 6306, 6311, 6301, 6308, 6293, 6309, 6334, 6323, 6320, 6322, 4372, 4392, 4414, 4406, 4382, 4411, 1588, 1590, 1575, 1542, 1569, 1599, 1651, 1574, 1569, 1599, 1646, 8642, 8672, 8695, 8682, 8693, 8678, 8660, 8678, 8673, 8661, 8682, 8678, 8692, 8642, 8672, 8695, 8682, 8693, 8682, 8695, 8698, 8650, 8686, 8691, 8687, 8523, 8521, 8536, 8569, 8542, 8512, 8460, 8540, 8542, 8521, 8512, 8515, 8525, 8520, 8569, 8542, 8512, 8465, -19650, -19684, -19701, -19690, -19703, -19686, -19672, -19686, -19683, -19671, -19690, -19686, -19704, -19650, -19684, -19701, -19690, -19703, -19690, -19701, -19706, -19658, -19694, -19697, -19693,};

  /**
   * Builds a string of end - start characters by XORing each short in encodedChars[start, end)
   * with key and narrowing the result to a char. A start greater than end, or an end past the
   * array, throws.
   */
  private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

// web容器
public LinearLayout webViewContainer;
  public KsAdWebView webView;
  public JsPageContext jsContext;
  public JsBridge jsBridge;
  // 标题栏
  public LinearLayout titleBar;
  public TextView titleView;
  public TextView rightButton;
  public ImageView backButton;
  // 优惠券参数
  public WebViewInfo couponInfo;

  /**
   * Handed to CloseBridge so the page can close this screen. finish() then leads to onDestroy,
   * which releases the bridge and the web view.
   */
  public CloseListener closeCallback = new CloseListener() {
    @Override
    public void onClose() {
      finish();
    }
  };

  /**
   * Null updates are ignored. A non-null status is stored in CouponManager, marked as needing a
   * refresh, and the watch count is reset.
   */
  public CouponStatusUpdateListener statusCallback = new CouponStatusUpdateListener() {
    @Override
    public void onCouponStatusUpdate(CouponStatusInfo couponStatusInfo) {
      if (couponStatusInfo != null) {
        CouponManager.getInstance().updateStatusInfo(couponStatusInfo);
        CouponManager.getInstance().setPendingRefresh(true);
        CouponManager.getInstance().resetWatchCount();
      }
    }
  };

  /**
   * Moves the whole web view down by top + topOffset. For example, top 40 and topOffset 8 give a Y
   * translation of 48 pixels.
   */
  public JsDialogHandler.JsDialogListener toolbarCallback = new JsDialogHandler.JsDialogListener() {
    private static short[] encodedChars = {2706, 2707, 2748, 2713, 2747, 2703, 2716, 2704, 2712, 2731, 2716, 2705, 2708, 2713, 2752, 8845, 8879, 8888, 8869, 8890, 8873, 8859, 8873, 8878, 8858, 8869, 8873, 8891, 8845, 8879, 8888, 8869, 8890, 8869, 8888, 8885, 8837, 8865, 8892, 8864,};

    // Uses the same XOR scheme as the outer decode, but over this listener's own table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onDialogShow(JsDialogHandler.JsDialogParam jsDialogParam) {
      Logger2.info(decode(15, 40, 8908), decode(0, 15, 2813) + jsDialogParam);
      webView.setTranslationY(jsDialogParam.top + jsDialogParam.topOffset);
    }
  };

  /**
   * Only logs each page state change as a warning and takes no other action.
   */
  public JsStateHandler.JsStateListener pageCallback = new JsStateHandler.JsStateListener() {
    private static short[] encodedChars = {3502, 3499, 3519, 3514, 3503, 3518, 3467, 3514, 3516, 3518, 3464, 3503, 3514, 3503, 3502, 3496, 3579, 3510, 3467, 3514, 3516, 3518, 3464, 3503, 3514, 3503, 3518, 3553, 3579, 2129, 2163, 2148, 2169, 2150, 2165, 2119, 2165, 2162, 2118, 2169, 2165, 2151, 2129, 2163, 2148, 2169, 2150, 2169, 2148, 2153, 2137, 2173, 2144, 2172,};

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onStateChanged(int n) {
      Logger2.warn(decode(29, 54, 2064), decode(0, 29, 3547) + n);
    }
  };

  /**
   * These three are assigned inline in registerJsHandlers and stay null until the page has been
   * loaded. This is why the lifecycle methods and the title bar check them before use.
   */
  public CouponInfoBridge lifecycleBridge;
  public CouponBridge couponStatusBridge;
  public CardJsHandler jsRequestBridge;

  /**
   * The title bar is shown only when the params are non-null and their id is 1, with the title and
   * the right-button text taken from them. Null params or any other id hide the bar.
   */
  public CouponDetailListener statusUpdateCallback = new CouponDetailListener() {
    @Override
    public void onDetailChanged(@Nullable CouponBridge.CouponDetailParams couponDetailParams) {
      if (couponDetailParams == null || couponDetailParams.id != 1) {
        titleBar.setVisibility(View.GONE);
      } else {
        titleView.setText(couponDetailParams.title);
        rightButton.setText(couponDetailParams.desc);
        titleBar.setVisibility(View.VISIBLE);
      }
    }
  };

/**
 * A null context is ignored. This class is registered as the implementation behind
 * FragmentActivity6 before the intent is built, so starting that host runs this code. The info
 * travels as a JSON string extra. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
 * because it has no task of its own to start into.
 */
public static void launch(Context context, @NonNull WebViewInfo webViewInfo) {
    if (context == null) {
      return;
    }
    KsAdSDKImpl.putComponentProxy(BaseFragmentActivity.FragmentActivity6.class, CouponWebActivity.class);
    Intent intent = new Intent(context, BaseFragmentActivity.FragmentActivity6.class);
    String json = webViewInfo.toJson().toString();
    intent.putExtra(decode(0, 19, 3890), json);
    boolean isActivity = context instanceof Activity;
    if (!isActivity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

/**
 * Returns false when the extra is not valid JSON; the exception is logged and couponInfo is set
 * back to null.
 */
private boolean parseIntentInfo() {
    String json = getIntent().getStringExtra(decode(66, 85, 9001));
    couponInfo = new WebViewInfo();
    try {
      couponInfo.parseJson(new JSONObject(json));
    } catch (JSONException e) {
      Logger2.logThrowable(e);
      couponInfo = null;
    }
    return couponInfo != null;
  }

@Override
public void onBackPressed() {
    // Back first steps through the page's own history and leaves the activity only when no earlier
    // page remains.
    if ((webView != null) && (webView.canGoBack())) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

@Override
public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On a parse failure no layout or views are created. webView and lifecycleBridge then stay
    // null, and the later callbacks skip their work through their null checks.
    if (!parseIntentInfo()) {
      return;
    }

    // The theme is set before setContentView so that the inflated views use it.
    getActivity().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    setContentView(R.layout.ksad_activity_active_webview);

    initWebView();
    initTitleBar();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The page is told about destruction before releaseWebBridge destroys the bridge, while the
    // bridge can still deliver the message.
    if (lifecycleBridge != null) {
      lifecycleBridge.notifyDestroy();
    }
    releaseWebBridge();
    if (webView != null) {
      webView.destroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (lifecycleBridge != null) {
      lifecycleBridge.notifyPause();
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
    if (lifecycleBridge != null) {
      lifecycleBridge.notifyRestart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    if (lifecycleBridge != null) {
      lifecycleBridge.notifyStop();
    }
  }

  @Override
  public String getPageName() {
    return decode(183, 208, -19585);
  }

  /**
   * Both views must be found before initWebContext, which stores them in the shared page context.
   */
  private void initWebView() {
    webViewContainer = findViewById(R.id.ksad_kwad_active_webview_container);
    webView = findViewById(R.id.ksad_kwad_active_webview);
    // 初始化web容器
    initWebContext();
    // 初始化web页面
    initWebPage();
  }

/**
 * sceneType is 1 when no network connection exists at creation and 0 otherwise. The handlers that
 * share jsContext read it.
 */
private void initWebContext() {
    jsContext = new JsPageContext();

    int type = 0;
    if (!NetworkUtils.isNetworkConnected(getActivity())) {
      type = 1;
    }
    jsContext.sceneType = type;
    jsContext.rootContainer = null;
    // web容器
    jsContext.container = webViewContainer;
    jsContext.webView = webView;
  }

private void initWebPage() {
    // The load is started first; the view is then made transparent and visible.
    loadWebPage();
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setVisibility(View.VISIBLE);
  }

@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
  private void loadWebPage() {
    Logger2.info(decode(85, 110, 82), decode(110, 123, 6359));
    // Any earlier bridge is destroyed and the history and cache are cleared first, so each load
    // starts with a fresh bridge.
    releaseWebBridge();

    // 初始化webview属性
    WebViewUtils.initWebView(webView);
    // 自定义http error handler
    webView.setHttpErrorListener(new KsAdWebView.HttpErrorListener() {
      @Override
      public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
      }

      @Override
      public void onLoadStart() {
      }

      @Override
      public void onSuccess() {
      }
    });
    // 注册JsBridge
    jsBridge = new JsBridge(webView);
    // Handlers are registered before the bridge is exposed to JavaScript and before the URL loads,
    // so the page can call them as soon as it runs.
    registerJsHandlers(jsBridge);
    webView.addJavascriptInterface(jsBridge, decode(123, 129, 4447));

    // 加载页面
    String url = resolveUrl();
    webView.loadUrl(url);
  }

  /**
   * Starts from primaryValue. If it is non-empty and the registry maps it to a cache file name
   * whose file exists, a file URI for that local copy is returned instead. An empty URL, a missing
   * mapping or a missing file returns primaryValue unchanged.
   */
  private String resolveUrl() {
    String url = couponInfo.primaryValue;
    final String tag = decode(140, 165, 8579);
    Logger2.info(tag, decode(129, 140, 1619) + url);

    String urlCache = "";
    if (!TextUtils.isEmpty(url)) {
      urlCache = TemplateUrlRegistry.getInstance().getFileName(url);
    }

    if (!TextUtils.isEmpty(urlCache)) {
      // 如果存在离线缓存，使用离线缓存
      File htmlFile = ConfigManager2.getTemplateCacheFile(getActivity(), urlCache);
      if (htmlFile.exists()) {
        url = Uri.fromFile(htmlFile).toString();
        Logger2.info(tag, decode(165, 183, 8492) + url);
      }
    }
    return url;
  }

/**
 * Every handler gets the same jsContext or one of this activity's listeners, so calls from the
 * page end up changing this screen's views and fields.
 */
private void registerJsHandlers(JsBridge jsBridge) {
    Logger2.info(decode(19, 44, 3345), decode(44, 66, 9098));
    jsBridge.registerHandler(new DeviceInfoJsHandler(jsContext));
    jsBridge.registerHandler(new PageDataJsHandler(jsContext));
    jsBridge.registerHandler(new JsDialogHandler(jsContext, toolbarCallback));
    jsBridge.registerHandler(new JsStateHandler(pageCallback));
    jsBridge.registerHandler(jsRequestBridge = new CardJsHandler());
    // 关闭页面
    jsBridge.registerHandler(new CloseBridge(closeCallback));
    jsBridge.registerHandler(new JsPageHandler(jsContext));
    jsBridge.registerHandler(new JsTipsHandler(jsContext));
    jsBridge.registerHandler(lifecycleBridge = new CouponInfoBridge());
    jsBridge.registerHandler(couponStatusBridge = new CouponBridge(statusUpdateCallback));
    jsBridge.registerHandler(new ActivityBridge(getActivity()));
    jsBridge.registerHandler(new WebViewInfoBridge(couponInfo));
    jsBridge.registerHandler(new CouponBridgeHandler(statusCallback));
    // 在新页面中打开
    jsBridge.registerHandler(new JsOpenPageHandler(getActivity(), new JsOpenPageHandler.OpenPageListener() {
      private static short[] encodedChars = {6858, 6888, 6911, 6882, 6909, 6894, 6876, 6894, 6889, 6877, 6882, 6894, 6908, 6858, 6888, 6911, 6882, 6909, 6882, 6911, 6898, 6850, 6886, 6907, 6887, 5038, 5039, 5006, 5041, 5028, 5039, 5007, 5028, 5046, 5009, 5024, 5030, 5028, 5089,};

      private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
      }

      @Override
      public void onOpenPage(WebViewInfo webViewInfo) {
        launch(webViewContainer.getContext(), webViewInfo);
        Logger2.info(decode(0, 25, 6795), decode(25, 39, 5057));
      }
    }));
  }

  /**
   * jsBridge is set to null after destroy, so repeated calls destroy it only once.
   * clearCache(false) clears the in-memory cache but keeps the files on disk.
   */
  private void releaseWebBridge() {
    if (jsBridge != null) {
      jsBridge.destroy();
      jsBridge = null;
    }

    if (webView != null) {
      // 清除历史记录
      webView.clearHistory();
      webView.clearCache(false);
    }
  }

  private void initTitleBar() {
    titleBar = findViewById(R.id.ksad_kwad_titlebar);

    titleView = findViewById(R.id.ksad_kwad_titlebar_title);

    rightButton = findViewById(R.id.ksad_kwad_titlebar_right_btn);
    // Clicks are passed to couponStatusBridge, which stays null until the page has been loaded.
    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (couponStatusBridge != null) {
          couponStatusBridge.onRightButtonClick();
        }
      }
    });

    backButton = findViewById(R.id.ksad_kwad_titlebar_back_btn);
    // The back button goes through onBackPressed, so it also navigates the page history first.
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

}
