/*
 * Shows a news article's web template as a list header and manages its height, the tip for
 * expanding it, the restored scroll position and the reports on what was shown. onBind wires
 * scroll, back-press, retry and page-list listeners, then sets up the WebView and a JsBridge and
 * loads the template URL. The page's script reports its state and height through the bridge
 * handlers, and the page list reports its first-page load; onPageReady runs its layout-and-report
 * sequence only once both sides have arrived. Fields such as loadStatus, webViewReady, pageLoaded
 * and contentHeight carry that shared state between the callbacks. onUnbind detaches what onBind
 * attached, and onPageExit reports the time spent and the share of the article read.
 */
package com.kwad.horizontal.news.detail;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.news.NewsPageListener;
import com.kwad.horizontal.news.NewsPageManager;
import com.kwad.horizontal.news.base.NewsBasePresenter;
import com.kwad.horizontal.news.base.NewsPageContext;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.ClickJsHandler;
import com.kwad.sdk.core.webview.jshandler.ConvertJsHandler;
import com.kwad.sdk.core.webview.jshandler.DeviceInfoJsHandler;
import com.kwad.sdk.core.webview.jshandler.ExtraJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsDialogHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.core.webview.jshandler.PageDataJsHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.lib.pagelist.DefaultPageStateListener;
import com.kwad.sdk.lib.pagelist.PageLifecycleListener;
import com.kwad.sdk.page.kwai.PageStateListener;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.utils.WebViewUtils;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.ViewVisibleListener;
import com.youxiao.ssp.R;

import java.math.BigDecimal;

/**
 * Presenter bound to a NewsPageContext; it reaches the fragment, adapter, recycler view and page
 * listeners only through pageContext, so onBind must run before any of the listener callbacks can
 * do useful work.
 */
public class NewsWebPage extends NewsBasePresenter implements View.OnClickListener {
   public View contentView;
   public ViewGroup webViewContainer;
   public KsAdWebView webView;
   public KSFrameLayout expandContainer;
   public TextView expandButton;
   public AdTemplate adTemplate;
   /**
    * Photo id of the bound template, used as the key for the saved scroll offset and the expanded
    * flag kept in NewsPageManager.
    */
   public long pageId;
   /**
    * True once the page list has finished or failed its first page; onPageReady will not show the
    * page until this is set.
    */
   public boolean pageLoaded = false;
   /**
    * Set when the page's script has reported any state, whether success or failure; reset to false
    * in onBind.
    */
   public boolean webViewReady = false;
   /**
    * Height in pixels of the full article, taken from the script's dialog parameter or, if that
    * left it at 0, measured from the WebView; 0 means not yet known, and layout and ratio code
    * then skip their work.
    */
   public int contentHeight;
   /**
    * State last reported by the page's script; -1 means nothing has been reported since the last
    * load or unbind, and only 1 lets onPageReady proceed.
    */
   public int loadStatus = -1;
   /**
    * Elapsed-realtime timestamp of when the page was shown; 0 means it was never shown, so no stay
    * time is reported on exit.
    */
   public long startTime;
   /**
    * Running sum of the list's vertical scroll deltas since onBind; scrolling up subtracts, so it
    * tracks the net offset rather than the total travel.
    */
   public int scrolledDistance;
   /**
    * Height last applied to the WebView container, which is the collapsed height while the expand
    * tip is visible.
    */
   public int containerHeight;
   /**
    * Used only as a once-per-bind guard so the expand tip's show event is reported a single time,
    * however often the tip becomes visible.
    */
   public boolean expanded;

   public JsBridge jsBridge;
   public JsPageContext jsPageContext;
   /**
    * Kept so onPageReady can tell the page when it starts and finishes being shown; it is assigned
    * in registerJsHandlers, so the bridge must be set up before onPageReady runs.
    */
   public CardJsHandler jsTimerHandler;

   /**
    * Built only for app-install ads; other ads pass null to the convert, click and extra handlers.
    */
   @Nullable
   public DownloadHelper downloadParams;
   public RecyclerView recyclerView;

   /**
    * Retry from the page's loading view reloads the template URL, which resets loadStatus to -1
    * before the new load.
    */
   public final KSPageLoadingView.LoadingRetryListener loadingListener = new KSPageLoadingView.LoadingRetryListener() {
      @Override
      public void onRetryClick() {
         NewsWebPage.this.loadWebPage();
      }
   };

   /**
    * Accumulates dy for every scroll of the list, including scrollBy calls made by this class, so
    * a restored offset counts toward the read ratio.
    */
   public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // No bounds are applied, so the sum can go below 0 if the list scrolls up past where it
         // started counting.
         NewsWebPage.this.scrolledDistance = NewsWebPage.this.scrolledDistance + dy;
      }
   };

   /**
    * Back-press hook: it stores the current scroll offset under pageId so scrollToExpandPosition
    * can return to it the next time the same article is bound.
    */
   public final PageStateListener pageStateListener = new PageStateListener() {
      private static short[] encodedChars = new short[]{
            11931,
            11930,
            11958,
            11925,
            11927,
            11935,
            11940,
            11910,
            11921,
            11911,
            11911,
            11921,
            11920,
            11988,
            11911,
            11927,
            11910,
            11931,
            11928,
            11928,
            11964,
            11921,
            11933,
            11923,
            11932,
            11904,
            4205,
            4166,
            4180,
            4176,
            4199,
            4166,
            4183,
            4162,
            4170,
            4175,
            4203,
            4166,
            4162,
            4167,
            4166,
            4177,
            4212,
            4166,
            4161,
            4213,
            4170,
            4166,
            4180,
            4211,
            4177,
            4166,
            4176,
            4166,
            4173,
            4183,
            4166,
            4177
      };

      // Builds each char by XORing the table entry at start+index with key, for indexes from start
      // up to but not including end; this gives the log tag and message text, and end must not be
      // below start or past the table's length.
      private static String decodeString(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
         }
         return new String(chars);
      }

      @Override
      public boolean onBackPressed() {
         // The offset is saved before anything else, so it is kept whether or not a later handler
         // consumes the back press.
         NewsPageManager.getInstance().saveScrollOffset(NewsWebPage.this.pageId, scrolledDistance);
         String decodeString = decodeString(0, 26, 12020);
         Logger2.debug(
               decodeString(26, 58, 4131),
               decodeString + NewsWebPage.this.scrolledDistance
         );
         return false;
      }
   };

   /**
    * Receives the height the page's script reports and stores it as contentHeight, which then
    * takes precedence over the WebView's own measurement in updateContentHeight.
    */
   public final JsDialogHandler.JsDialogListener jsDialogListener = new JsDialogHandler.JsDialogListener() {
      private static short[] encodedChars = new short[]{
            3316,
            3315,
            3316,
            3305,
            3286,
            3310,
            3292,
            3321,
            3291,
            3311,
            3324,
            3312,
            3320,
            3261,
            3317,
            3320,
            3316,
            3322,
            3317,
            3305,
            3232,
            1965,
            1926,
            1940,
            1936,
            1959,
            1926,
            1943,
            1922,
            1930,
            1935,
            1963,
            1926,
            1922,
            1927,
            1926,
            1937,
            1972,
            1926,
            1921,
            1973,
            1930,
            1926,
            1940,
            1971,
            1937,
            1926,
            1936,
            1926,
            1933,
            1943,
            1926,
            1937
      };

      private static String decodeString(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
         }
         return new String(chars);
      }

      @Override
      public void onDialogParam(@NonNull JsDialogHandler.JsDialogParam jsDialogParam) {
         // A reported height of 0 leaves contentHeight unknown, so updateContentHeight falls back
         // to measuring the WebView.
         NewsWebPage.this.contentHeight = jsDialogParam.height;
         String decodeString = decodeString(0, 21, 3229);
         Logger2.debug(
               decodeString(21, 53, 2019),
               decodeString + NewsWebPage.this.contentHeight
         );
      }
   };

   /**
    * Receives load-state reports from the page's script and moves the page toward either showing
    * or failing.
    */
   public final JsStateHandler.JsStateListener jsStateListener = new JsStateHandler.JsStateListener() {
      private static short[] encodedChars = new short[]{
            11856,
            11841,
            11847,
            11845,
            11891,
            11860,
            11841,
            11860,
            11861,
            11859,
            11776,
            11859,
            11860,
            11841,
            11860,
            11861,
            11859,
            11805,
            2767,
            2788,
            2806,
            2802,
            2757,
            2788,
            2805,
            2784,
            2792,
            2797,
            2761,
            2788,
            2784,
            2789,
            2788,
            2803,
            2774,
            2788,
            2787,
            2775,
            2792,
            2788,
            2806,
            2769,
            2803,
            2788,
            2802,
            2788,
            2799,
            2805,
            2788,
            2803
      };

      private static String decodeString(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
         }
         return new String(chars);
      }

      @Override
      public void onStateChanged(int state) {
         String decodeString = decodeString(0, 18, 11808);
         Logger2.debug(decodeString(18, 50, 2689), decodeString + state);
         // The state is stored before branching, because checkPageReady reads loadStatus again and
         // only proceeds when it equals 1.
         NewsWebPage.this.loadStatus = state;
         // Any report counts as ready, so a failure state also sets this flag; onPageReady still
         // needs loadStatus to be 1 to go ahead.
         NewsWebPage.this.webViewReady = true;
         // State 1 may show the page if the list has also loaded; every other value, such as 0 or
         // -1, is sent to listeners as a load failure at once.
         if (NewsWebPage.this.loadStatus == 1) {
            NewsWebPage.checkPageReady(NewsWebPage.this);
         } else {
            NewsWebPage.dispatchEnd(NewsWebPage.this);
         }
      }
   };

   /**
    * Follows the page list's first-page load so the web header waits for the rows below it; later
    * pages do not change pageLoaded.
    */
   public final PageLifecycleListener lifecycleListener = new DefaultPageStateListener() {
      @Override
      public void onError(boolean firstPage, int errorCode, String errorMsg) {
         super.onError(firstPage, errorCode, errorMsg);
         // A failed first page still counts as loaded, but unlike onFinishLoading it does not call
         // checkPageReady, so the page is shown only if the script's success report arrives
         // afterwards.
         if (firstPage) {
            NewsWebPage.this.pageLoaded = true;
         }
      }

      @Override
      public void onStartLoading(boolean firstPage, boolean fromCache) {
         super.onStartLoading(firstPage, fromCache);
         // A new first-page load clears the flag so the page is not shown against stale list
         // content.
         if (firstPage) {
            NewsWebPage.this.pageLoaded = false;
         }
      }

      @Override
      public void onFinishLoading(boolean firstPage, boolean fromCache) {
         super.onFinishLoading(firstPage, fromCache);
         // Whichever of this and the script's success report comes second gets through all the
         // checks in onPageReady.
         if (firstPage) {
            NewsWebPage.this.pageLoaded = true;
            NewsWebPage.checkPageReady(NewsWebPage.this);
         }
      }
   };

   /**
    * Turns a failed main-document load into a failure notice for listeners.
    */
   public final WebViewClient webViewClient = new WebViewClient() {
      private static short[] encodedChars = new short[]{
            -1,
            -44,
            -58,
            -62,
            -11,
            -44,
            -59,
            -48,
            -40,
            -35,
            -7,
            -44,
            -48,
            -43,
            -44,
            -61,
            -26,
            -44,
            -45,
            -25,
            -40,
            -44,
            -58,
            -31,
            -61,
            -44,
            -62,
            -44,
            -33,
            -59,
            -44,
            -61,
            -7721,
            -7722,
            -7702,
            -7715,
            -7717,
            -7715,
            -7727,
            -7730,
            -7715,
            -7716,
            -7683,
            -7734,
            -7734,
            -7721,
            -7734
      };

      private static String decodeString(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
         }
         return new String(chars);
      }

      @Override
      public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
         super.onReceivedError(webView, webResourceRequest, webResourceError);
         Logger2.debug(decodeString(0, 32, -79), decodeString(32, 47, -7752));
         // Errors on sub-resources such as images are ignored, and a main-frame error that arrives
         // after the script has reported success does not undo it.
         if (webResourceRequest.isForMainFrame() && NewsWebPage.this.loadStatus != 1) {
            NewsWebPage.dispatchEnd(NewsWebPage.this);
         }
      }
   };

   /**
    * Static accessors like this one set a field and return the value just written, so a caller can
    * use the assignment as an expression.
    */
   public static int setScrolledDistance(NewsWebPage newsWebPage, int distance) {
      newsWebPage.scrolledDistance = distance;
      return distance;
   }

   /**
    * Shows the tip saying how much of the article is hidden; percent is the hidden share rounded
    * down, for example 58 when 1400 of 2400 pixels are cut off.
    */
   @SuppressLint({"StringFormatInvalid"})
   private void showExpandTip(int percent) {
      this.expandButton.setText(
            getContext().getString(R.string.ksad_news_expand_tip, new Object[]{Integer.valueOf(percent)})
      );
      this.expandButton.setOnClickListener(this);
      // The visibility listener may fire many times while scrolling; the expanded flag makes it
      // report at most once per bind.
      this.expandContainer.setViewVisibleListener(new ViewVisibleListener() {
         @Override
         public void onViewVisible(View view) {
            if (!NewsWebPage.this.expanded) {
               NewsWebPage.this.expanded = true;
               AdReporter.reportExpandTipShow(NewsWebPage.this.adTemplate);
            }
         }
      });
      this.expandContainer.setVisibility(View.VISIBLE);
   }

   /**
    * Static entry points such as this one forward to the private method they wrap, for callers
    * that hold only a NewsWebPage reference.
    */
   public static void startLoading(NewsWebPage newsWebPage) {
      newsWebPage.loadWebPage();
   }

   /**
    * Registers every script-callable handler on the bridge; all but the state and card handlers
    * share jsPageContext, so initJsContext must run first.
    */
   private void registerJsHandlers(JsBridge bridge) {
      // The download helper is replaced on each registration, so a rebound app ad gets a helper
      // for its own template.
      if (AdInfoHelper.isAppAd(AdInfoHelper2.getAdInfo(this.adTemplate))) {
         this.downloadParams = new DownloadHelper(this.adTemplate);
      } else {
         this.downloadParams = null;
      }
      bridge.registerHandler(new ConvertJsHandler(this.jsPageContext, this.downloadParams, null));
      bridge.registerHandler(new ClickJsHandler(this.jsPageContext, this.downloadParams, null));
      bridge.registerHandler(new PageDataJsHandler(this.jsPageContext));
      bridge.registerHandler(new DeviceInfoJsHandler(this.jsPageContext));
      bridge.registerHandler(new JsDialogHandler(this.jsPageContext, this.jsDialogListener));
      bridge.registerHandler(new JsStateHandler(this.jsStateListener));
      // The card handler is the only one kept in a field, because onPageReady calls it later.
      CardJsHandler cardJsHandler = new CardJsHandler();
      this.jsTimerHandler = cardJsHandler;
      bridge.registerHandler(cardJsHandler);
      bridge.registerHandler(new ExtraJsHandler(this.jsPageContext, this.downloadParams));
      bridge.registerHandler(new JsPageHandler(this.jsPageContext));
   }

   public static boolean setWebViewReady(NewsWebPage newsWebPage, boolean ready) {
      newsWebPage.webViewReady = ready;
      return ready;
   }

   public static int getScrolledDistance(NewsWebPage newsWebPage) {
      return newsWebPage.scrolledDistance;
   }

   public static int setContentHeight(NewsWebPage newsWebPage, int height) {
      newsWebPage.contentHeight = height;
      return height;
   }

   public static boolean setPageLoaded(NewsWebPage newsWebPage, boolean loaded) {
      newsWebPage.pageLoaded = loaded;
      return loaded;
   }

   public static int setLoadStatus(NewsWebPage newsWebPage, int status) {
      newsWebPage.loadStatus = status;
      return status;
   }

   public static long getPageId(NewsWebPage newsWebPage) {
      return newsWebPage.pageId;
   }

   /**
    * Stores the height and writes it into the container's layout params; re-setting the params is
    * what makes the view lay out again at the new height.
    */
   private void setContainerHeight(int height) {
      this.containerHeight = height;
      ViewGroup.LayoutParams layoutParams = this.webViewContainer.getLayoutParams();
      layoutParams.height = height;
      this.webViewContainer.setLayoutParams(layoutParams);
   }

   public static boolean setExpanded(NewsWebPage newsWebPage, boolean value) {
      newsWebPage.expanded = value;
      return value;
   }

   public static void dispatchStart(NewsWebPage newsWebPage) {
      newsWebPage.notifyStart();
   }

   /**
    * The order matters: the client must be in place before loading to catch main-frame errors, the
    * context before the bridge because the handlers take it, and the bridge before loadUrl so the
    * page's script can find it.
    */
   private void initWebView() {
      this.webView.setWebViewClient(this.webViewClient);
      initJsContext();
      setupJsBridge();
      loadWebPage();
   }

   public static void dispatchEnd(NewsWebPage newsWebPage) {
      newsWebPage.notifyEnd();
   }

   public static int getContentHeight(NewsWebPage newsWebPage) {
      return newsWebPage.contentHeight;
   }

   /**
    * Loads the template URL, or reports a failure right away if the template has none.
    */
   private void loadWebPage() {
      // Clears the previous state so an old success cannot satisfy onPageReady during a reload.
      this.loadStatus = -1;
      String url = AdInfoHelper2.getNewsInfo(this.adTemplate).templateUrl;
      Runnable runnable;
      // An empty or null URL skips loadUrl and sends onLoadFail to listeners instead of
      // onLoadStart.
      if (!TextUtils.isEmpty(url)) {
         this.webView.loadUrl(url);
         runnable = new Runnable() {
            @Override
            public void run() {
               NewsWebPage.dispatchStart(NewsWebPage.this);
            }
         };
      } else {
         runnable = new Runnable() {
            @Override
            public void run() {
               NewsWebPage.dispatchEnd(NewsWebPage.this);
            }
         };
      }
      // Listener callbacks are posted to the UI thread, so listeners are notified on it wherever
      // this method is called from.
      ThreadUtils2.runOnUiThread(runnable);
   }

   public static int getLoadStatus(NewsWebPage newsWebPage) {
      return newsWebPage.loadStatus;
   }

   /**
    * Replaces any existing bridge with a new one tied to this WebView, so calling it again on
    * rebind leaves one live bridge.
    */
   @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
   private void setupJsBridge() {
      // The old bridge is destroyed first; otherwise its handlers would stay tied to the previous
      // template.
      releaseJsBridge();
      WebViewUtils.initWebView(this.webView);
      this.jsBridge = new JsBridge(this.webView);
      registerJsHandlers(this.jsBridge);
      // The interface name is passed as built at runtime; the page's script must use that same
      // name to reach the handlers.
      this.webView.addJavascriptInterface(this.jsBridge, decodeString(0, 6, 5435));
   }

   /**
    * Does nothing when no bridge exists, so it can be called from both setupJsBridge and onUnbind
    * in any order.
    */
   private void releaseJsBridge() {
      JsBridge bridge = this.jsBridge;
      if (bridge != null) {
         bridge.destroy();
         this.jsBridge = null;
      }
   }

   /**
    * Runs the readiness check; it is safe to call before either side is ready, because onPageReady
    * simply returns then.
    */
   public static void checkPageReady(NewsWebPage newsWebPage) {
      newsWebPage.onPageReady();
   }

   /**
    * Builds the shared context the bridge handlers read: template, page type 0, WebView and its
    * container.
    */
   private void initJsContext() {
      this.jsPageContext = new JsPageContext();
      this.jsPageContext.setAdTemplate(this.adTemplate);
      JsPageContext context = this.jsPageContext;
      context.pageType = 0;
      context.webView = this.webView;
      context.container = this.webViewContainer;
   }

   public static boolean isExpanded(NewsWebPage newsWebPage) {
      return newsWebPage.expanded;
   }

   public static AdTemplate getAdTemplate(NewsWebPage newsWebPage) {
      return newsWebPage.adTemplate;
   }

   // Lays out and shows the page once both the web content and the list are ready.
   private void onPageReady() {
      // Logs both readiness flags before the check, which helps trace which of the two callbacks
      // arrived last.
      String decodeString = decodeString(6, 25, 4276);
      Logger2.debug(
            decodeString(46, 78, 835),
            decodeString + this.webViewReady + decodeString(25, 46, 1726) + this.pageLoaded
      );
      // All three conditions must hold: the script reported something, what it reported was
      // success, and the list's first page is in.
      if (this.webViewReady && this.loadStatus == 1) {
         if (this.pageLoaded) {
            // The page is told it is being shown before the height and scroll are set, and told it
            // has been shown only after listeners hear onLoadSuccess.
            this.jsTimerHandler.notifyShowing();
            updateContentHeight();
            scrollToExpandPosition();
            // The stay-time clock starts here, so time spent before the page was ready is not
            // counted by reportPageDuration.
            this.startTime = SystemClock.elapsedRealtime();
            reportPageShow();
            notifyResume();
            this.jsTimerHandler.notifyShown();
         }
      }
   }

   /**
    * Decides the container height, collapsing long articles to a share of the page height with an
    * expand tip; for example, 800 CSS pixels at density 3.0 give 2400, and with ratio 0.5 and a
    * page 2000 tall the limit is 1000, the tip reads 58 and the container is set to 1000.
    */
   private void updateContentHeight() {
      // Measuring only when 0 keeps a height the script already reported; getContentHeight is in
      // CSS pixels, hence the multiplication by density.
      if (this.contentHeight == 0) {
         this.contentHeight = (int) (((float) this.webView.getContentHeight()) * getContext().getResources().getDisplayMetrics().density);
      }
      String decodeString = decodeString(78, 115, 9136);
      String decodeString2 = decodeString(115, 133, 4103);
      String decodeString3 = decodeString(133, 144, 7578);
      String decodeString4 = decodeString(144, 163, 571);
      Logger2.debug(
            decodeString(163, 195, 6397),
            decodeString +
                    this.contentHeight +
                    decodeString2 +
                    ((int) (((float) this.webView.getContentHeight()) * getContext().getResources().getDisplayMetrics().density)) +
                    decodeString3 +
                    this.webView.getHeight() +
                    decodeString4 +
                    this.webView.getMeasuredHeight()
      );
      int targetHeight = this.contentHeight;
      // With no known height the container is left as laid out and no tip is shown.
      if (targetHeight != 0) {
         double expandRatio = ConfigManager2.getNewsExpandRatio();
         // An article already expanded by the user, or a configured ratio of 0 or below, is shown
         // at full height with no tip.
         if (NewsPageManager.getInstance().isExpanded(this.pageId) || expandRatio <= 0.0d) {
            targetHeight = this.contentHeight;
            hideExpandView();
         } else {
            // The fragment's root view height is used as the page height; it is 0 before the first
            // layout, so the screen height stands in for it then.
            int pageHeight = this.pageContext.fragment.getView().getHeight();
            if (pageHeight == 0) {
               pageHeight = DeviceUtil.getScreenHeight(getContext());
            }
            int fullHeight = this.contentHeight;
            // The cast truncates, so a ratio of 0.33 on a 2000-pixel page gives a limit of 660.
            int limitHeight = (int) (expandRatio * pageHeight);
            if (fullHeight > limitHeight) {
               // The hidden share is (full − limit) / full × 100, truncated to an int.
               showExpandTip((int) ((((float) (fullHeight - limitHeight)) / (((float) this.contentHeight) * 1.0f)) * 100.0f));
               targetHeight = limitHeight;
            } else {
               targetHeight = this.contentHeight;
               hideExpandView();
            }
         }
         // Only reached when contentHeight is not 0, so the container never collapses to zero
         // height.
         setContainerHeight(targetHeight);
      }
   }

   private void hideExpandView() {
      this.expandContainer.setVisibility(View.GONE);
   }

   // Restores the list to the scroll offset saved when the page was last left.
   private void scrollToExpandPosition() {
      // Restoring needs the feature switch, a known article height and a saved non-zero offset;
      // otherwise the list stays at the top.
      if (ConfigManager2.isNewsScrollRestoreEnabled() && this.contentHeight != 0) {
         int savedOffset = NewsPageManager.getInstance().getScrollOffset(this.pageId);
         if (savedOffset != 0) {
            // With a see-through status bar its height is added to the space the action bar covers
            // at the top.
            int topOffset = DensityUtil.isTranslucentStatusBar(getActivity()) ? DensityUtil.getStatusBarHeight(getContext()) + 0 : 0;
            int itemCount = this.pageContext.adapter.getItemCount();
            String decodeString2 = decodeString(195, 217, 8191);
            String decodeString3 = decodeString(217, 237, 4312);
            String decodeString4 = decodeString(237, 269, 1694);
            Logger2.debug(
                  decodeString4,
                  decodeString2 + itemCount + decodeString3 + this.containerHeight
            );
            // An empty adapter is not scrolled.
            if (itemCount != 0) {
               int dimensionPixelOffset = topOffset + getContext().getResources().getDimensionPixelOffset(R.dimen.ksad_content_actionbar_height);
               // The first header view's height is added to the limit; if it is null, 0 is used.
               View view = this.pageContext.wrapperAdapter.headerViews.get(0);
               int height = view != null ? view.getHeight() : 0;
               // Caps the scroll at the end of the collapsed header minus the top bars; for
               // example, container 1000, header 1100, status bar 72 and action bar 144 give 1000
               // + 1100 − 216 = 1884.
               int maxScroll = (this.containerHeight + height) - dimensionPixelOffset;
               // A saved offset of 1500 under that 1884 cap scrolls the full 1500, while 2500
               // would be held to 1884.
               int min = Math.min(savedOffset, maxScroll);
               String decodeString5 = decodeString(269, 298, 6127);
               String decodeString6 = decodeString(298, 316, 8965);
               String decodeString7 = decodeString(316, 333, 906);
               String decodeString8 = decodeString(333, 347, 2262);
               Logger2.debug(
                     decodeString4,
                     decodeString5 +
                             savedOffset +
                             decodeString6 +
                             height +
                             decodeString7 +
                             maxScroll +
                             decodeString8 +
                             min
               );
               // The scroll triggers the scroll listener, so scrolledDistance grows by the same
               // amount.
               this.recyclerView.scrollBy(0, min);
            }
         }
      }
   }

   /**
    * Sends onLoadStart to every registered page listener, in list order.
    */
   private void notifyStart() {
      for (NewsPageListener listener : this.pageContext.pageListeners) {
         listener.onLoadStart();
      }
   }

   /**
    * Sends onLoadSuccess to every page listener; only onPageReady calls this.
    */
   private void notifyResume() {
      for (NewsPageListener listener : this.pageContext.pageListeners) {
         listener.onLoadSuccess();
      }
   }

   /**
    * Sends onLoadFail to every page listener; it is reached from an empty URL, a non-success
    * script state and a main-frame load error.
    */
   private void notifyEnd() {
      for (NewsPageListener listener : this.pageContext.pageListeners) {
         listener.onLoadFail();
      }
   }

   /**
    * Reports that the page was shown, using the context's template and a fixed second argument of
    * 0.
    */
   private void reportPageShow() {
      AdReporter.reportNewsPageShow(this.pageContext.adTemplate, 0);
   }

   /**
    * Reports the time since the page was shown and the share of the article scrolled through; for
    * example, 600 of 2400 pixels gives 0.25.
    */
   private void reportPageDuration() {
      // Pages that never reached onPageReady keep startTime at 0 and report nothing.
      if (this.startTime != 0) {
         long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
         float readRatio = 0.0f;
         int height = this.contentHeight;
         if (height != 0) {
            int distance = this.scrolledDistance;
            // Scrolling at least the full height caps the ratio at 1.0, and an unknown height
            // leaves it at 0.
            if (distance >= height) {
               readRatio = 1.0f;
            } else {
               // Rounds to six decimals with rounding mode 4, which is half-up, so 1 of 3 becomes
               // 0.333333.
               readRatio = BigDecimal.valueOf((double) ((((float) distance) * 1.0f) / ((float) height))).setScale(6, 4).floatValue();
            }
         }
         AdReporter.reportNewsPageStay(this.pageContext.adTemplate, elapsedRealtime, readRatio);
      }
   }

   /**
    * Attaches this header and its listeners to the shared context, resets per-article state and
    * starts the web load.
    */
   @Override
   public void onBind() {
      super.onBind();
      NewsPageContext newsPageContext = this.pageContext;
      this.adTemplate = newsPageContext.adTemplate;
      this.recyclerView = newsPageContext.recyclerView;
      newsPageContext.wrapperAdapter.addHeaderView(this.contentView);
      this.recyclerView.addOnScrollListener(this.scrollListener);
      this.pageContext.fragment.addBackPressListener(this.pageStateListener);
      this.pageContext.loadingRetryListeners.add(this.loadingListener);
      this.pageContext.pageList.registerListener(this.lifecycleListener);
      // pageId must be set before the web load starts, since the back press and the later layout
      // both use it as a key.
      this.pageId = AdInfoHelper2.getPhotoId(this.adTemplate);
      // pageLoaded is not reset here; the page list's onStartLoading clears it when a new first
      // page begins.
      this.expanded = false;
      this.webViewReady = false;
      this.contentHeight = 0;
      this.scrolledDistance = 0;
      this.startTime = 0;
      // Called last so that every field the callbacks read is already reset when loading begins.
      initWebView();
   }

   /**
    * Inflates the header layout without attaching it, because onBind adds it to the list as a
    * header view.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      View view = DensityUtil.inflate((ViewGroup) getRootView(), R.layout.ksad_news_header_webview_layout, false);
      this.contentView = view;
      this.webViewContainer = (ViewGroup) view.findViewById(R.id.ksad_web_view_container);
      this.webView = (KsAdWebView) this.contentView.findViewById(R.id.ksad_news_web_view);
      this.expandContainer = (KSFrameLayout) this.contentView.findViewById(R.id.ksad_news_expand_container);
      this.expandButton = (TextView) this.contentView.findViewById(R.id.ksad_news_expand_btn);
   }

   /**
    * Detaches the listeners added in onBind and destroys the bridge, so a later bind starts with
    * no leftover handlers.
    */
   @Override
   public void onUnbind() {
      super.onUnbind();
      this.recyclerView.removeOnScrollListener(this.scrollListener);
      this.pageContext.fragment.removeBackPressListener(this.pageStateListener);
      this.pageContext.loadingRetryListeners.remove(this.loadingListener);
      this.pageContext.pageList.unregisterListener(this.lifecycleListener);
      releaseJsBridge();
      // Reset so a late callback from this load cannot satisfy onPageReady after the next bind.
      this.loadStatus = -1;
   }

   /**
    * The expand button restores the full height and hides the tip.
    */
   @Override
   public void onClick(View view) {
      if (view == this.expandButton) {
         setContainerHeight(this.contentHeight);
         // Recording the expansion under pageId makes updateContentHeight skip the tip for this
         // article from then on.
         NewsPageManager.getInstance().markExpanded(this.pageId);
         this.expandContainer.setVisibility(View.GONE);
         AdReporter.reportExpandTipClick(this.adTemplate);
      }
   }

   /**
    * Stay time is reported when the page is left, using startTime and scrolledDistance as they
    * stand at that moment.
    */
   @Override
   public void onPageExit() {
      super.onPageExit();
      reportPageDuration();
   }

   // XOR-decodes a slice of encodedChars.
   private static String decodeString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * Table read by the outer decodeString; slices of it give the JavaScript interface name and the
    * log text used above, so each start and end range must fall inside it.
    */
   private static short[] encodedChars = new short[]{
         5488,
         5452,
         5466,
         5458,
         5498,
         5471,
         4313,
         4323,
         4305,
         4310,
         4322,
         4317,
         4305,
         4291,
         4344,
         4315,
         4309,
         4304,
         4338,
         4317,
         4314,
         4317,
         4295,
         4316,
         4244,
         1683,
         1747,
         1774,
         1759,
         1753,
         1755,
         1778,
         1751,
         1741,
         1738,
         1778,
         1745,
         1759,
         1754,
         1784,
         1751,
         1744,
         1751,
         1741,
         1750,
         1667,
         781,
         806,
         820,
         816,
         775,
         806,
         823,
         802,
         810,
         815,
         779,
         806,
         802,
         807,
         806,
         817,
         788,
         806,
         801,
         789,
         810,
         806,
         820,
         787,
         817,
         806,
         816,
         806,
         813,
         823,
         806,
         817,
         9177,
         9182,
         9177,
         9156,
         9205,
         9160,
         9152,
         9169,
         9182,
         9172,
         9190,
         9177,
         9173,
         9159,
         9104,
         9181,
         9191,
         9173,
         9170,
         9190,
         9177,
         9173,
         9159,
         9203,
         9183,
         9182,
         9156,
         9173,
         9182,
         9156,
         9208,
         9173,
         9177,
         9175,
         9176,
         9156,
         9101,
         4138,
         4192,
         4194,
         4211,
         4164,
         4200,
         4201,
         4211,
         4194,
         4201,
         4211,
         4175,
         4194,
         4206,
         4192,
         4207,
         4211,
         4154,
         7607,
         7677,
         7679,
         7662,
         7634,
         7679,
         7667,
         7677,
         7666,
         7662,
         7591,
         534,
         604,
         606,
         591,
         630,
         606,
         602,
         584,
         590,
         585,
         606,
         607,
         627,
         606,
         594,
         604,
         595,
         591,
         518,
         6323,
         6296,
         6282,
         6286,
         6329,
         6296,
         6281,
         6300,
         6292,
         6289,
         6325,
         6296,
         6300,
         6297,
         6296,
         6287,
         6314,
         6296,
         6303,
         6315,
         6292,
         6296,
         6282,
         6317,
         6287,
         6296,
         6286,
         6296,
         6291,
         6281,
         6296,
         6287,
         8086,
         8081,
         8086,
         8075,
         8115,
         8094,
         8076,
         8075,
         8111,
         8080,
         8076,
         8159,
         8086,
         8075,
         8090,
         8082,
         8124,
         8080,
         8074,
         8081,
         8075,
         8130,
         4341,
         4277,
         4239,
         4285,
         4282,
         4238,
         4273,
         4285,
         4271,
         4235,
         4272,
         4279,
         4271,
         4240,
         4285,
         4273,
         4287,
         4272,
         4268,
         4325,
         1744,
         1787,
         1769,
         1773,
         1754,
         1787,
         1770,
         1791,
         1783,
         1778,
         1750,
         1787,
         1791,
         1786,
         1787,
         1772,
         1737,
         1787,
         1788,
         1736,
         1783,
         1787,
         1769,
         1742,
         1772,
         1787,
         1773,
         1787,
         1776,
         1770,
         1787,
         1772,
         6022,
         6017,
         6022,
         6043,
         6051,
         6030,
         6044,
         6043,
         6079,
         6016,
         6044,
         6095,
         6019,
         6030,
         6044,
         6043,
         6076,
         6028,
         6045,
         6016,
         6019,
         6019,
         6055,
         6026,
         6022,
         6024,
         6023,
         6043,
         6098,
         9000,
         9060,
         9072,
         9073,
         9069,
         9066,
         9079,
         9036,
         9067,
         9059,
         9066,
         9037,
         9056,
         9068,
         9058,
         9069,
         9073,
         9016,
         935,
         999,
         1003,
         1010,
         985,
         1001,
         1016,
         997,
         998,
         998,
         962,
         1007,
         995,
         1005,
         994,
         1022,
         951,
         2299,
         2213,
         2229,
         2212,
         2233,
         2234,
         2234,
         2206,
         2227,
         2239,
         2225,
         2238,
         2210,
         2283
   };
}
