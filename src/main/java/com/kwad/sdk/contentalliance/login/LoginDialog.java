/*
 * Shows a login web page inside a dialog and passes the page's result back to the caller's
 * callback. onCreate inflates the layout, and initViews either reuses a web view that loadPage
 * already created on this instance or creates one and loads the configured login URL, falling back
 * to a built-in address when the config value is empty. createWebView and initWebView attach a
 * bridge: the page's close event dismisses the dialog, and its result event is forwarded to the
 * callback. The back button and the Back key first step back through the page history, and only
 * close the dialog when there is no history left.
 */
package com.kwad.sdk.contentalliance.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.bridge.CloseBridge;
import com.kwad.sdk.contentalliance.coupon.bridge.kwai.CloseListener;
import com.kwad.sdk.contentalliance.login.kwai.JsBridge;
import com.kwad.sdk.contentalliance.login.kwai.ResultHandler;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.utils.ScreenUtils2;
import com.kwad.sdk.utils.WebViewUtils;
import com.youxiao.ssp.R;

public class LoginDialog extends Dialog {
	/**
	 * Character table read only through decode; each call pairs a range with its own key, so
	 * editing any entry or range changes the produced text.
	 */
	private static short[] encodedStrings = {8026, 8006, 8006, 8002, 8001, 7944, 7965, 7965, 8002, 8019, 8001, 8001, 8002, 8029,
			8000, 8006, 7964, 8025, 8007, 8019, 8027, 8001, 8026, 8029, 8007, 7964, 8017, 8029, 8031, 7965, 8019, 8017,
			8017, 8029, 8007, 8028, 8006, 7967, 8026, 7943, 7965, 8030, 8029, 8021, 8027, 8028, 7949, 8001, 8031, 8019,
			8030, 8030, 8037, 8023, 8016, 8004, 8027, 8023, 8005, 7951, 8006, 8000, 8007, 8023, 7956, 8001, 8027, 8022,
			7951, 8025, 8007, 8019, 8027, 8001, 8026, 8029, 8007, 7964, 8007, 8028, 8027, 8029, 8028, 8017, 8029, 8028,
			8006, 8023, 8028, 8006, 7964, 8005, 8019, 8030, 8030, 8002, 8019, 8002, 8023, 8000, 469, 457, 479, 474, 493,
			506, 501, 5453, 5457, 5457, 5461, 5462, 5407, 5386, 5386, 5461, 5444, 5462, 5462, 5461, 5450, 5463, 5457,
			5387, 5454, 5456, 5444, 5452, 5462, 5453, 5450, 5456, 5387, 5446, 5450, 5448, 5386, 5444, 5446, 5446, 5450,
			5456, 5451, 5457, 5384, 5453, 5392, 5386, 5449, 5450, 5442, 5452, 5451, 5402, 5462, 5448, 5444, 5449, 5449,
			5490, 5440, 5447, 5459, 5452, 5440, 5458, 5400, 5457, 5463, 5456, 5440, 5379, 5462, 5452, 5441, 5400, 5454,
			5456, 5444, 5452, 5462, 5453, 5450, 5456, 5387, 5456, 5451, 5452, 5450, 5451, 5446, 5450, 5451, 5457, 5440,
			5451, 5457, 5387, 5458, 5444, 5449, 5449, 5461, 5444, 5461, 5440, 5463};

	public FrameLayout container;

	public View backButton;

	public JsBridge jsBridge;

	/**
	 * Captured by the ResultHandler when the bridge is built in initWebView, so later changes to
	 * this field do not reach an existing bridge.
	 */
	public ResultHandler.ResultCallback callback;

	public KsAdWebView webView;

	// Set once the page has been preloaded, so it is only attempted once
	public static boolean loaded;

	// Decodes an XOR-obfuscated string stored in encodedStrings
	private static String decode(int start, int end, int key) {
		// Builds a string of end - start characters, each one the table entry XOR key narrowed to
		// a char; it needs 0 <= start <= end <= table length, otherwise array access throws, e.g.
		// decode(100, 107, 446) yields a seven-character name.
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(chars);
	}

	public LoginDialog(@NonNull Context context,
					   ResultHandler.ResultCallback callback) {
		super(context);
		this.callback = callback;
	}


	private void initViews() {
		backButton = findViewById(R.id.ksad_login_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back one page while history exists and closes the dialog only when goBack
				// reports nothing to go back to.
				if (!goBack()) {
					dismiss();
				}
			}
		});

		container = findViewById(R.id.ksad_login_webview_container);
		// A web view created earlier by loadPage on this same instance is reused with its page
		// already loading; otherwise one is built and loaded here.
		if (webView == null) {
			createWebView(getContext());
			String loadUrl = ConfigManager2.ConfigItems.loginH5Url.getValue();
			if (TextUtils.isEmpty(loadUrl)) {
				loadUrl = decode(0, 100, 7986);
			}
			webView.loadUrl(loadUrl);
		}
		container.addView(webView);
	}

	private void initWebView() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The null check covers a page that finishes loading via loadPage before initViews
				// has assigned the button.
				if (backButton != null) {
					backButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this web view load every navigation itself instead of
				// passing the URL to another app.
				return false;
			}
		});

		// Clearing any earlier bridge first stops its handlers from delivering results to the old
		// callback, and the bridge then drops its replies.
		releaseBridge();
		WebViewUtils.initWebView(webView);
		jsBridge = new JsBridge(webView);
		jsBridge.registerHandler(new CloseBridge(new CloseListener() {
			@Override
			public void onClose() {
				LoginDialog.this.dismiss();
			}
		}));
		jsBridge.registerHandler(new ResultHandler(callback));
		// Handlers are registered before the bridge is exposed, so the first script call can
		// already find them.
		webView.addJavascriptInterface(jsBridge, decode(100, 107, 446));
	}

	private void createWebView(Context context) {
		webView = new KsAdWebView(context);
		// Colour 0 is fully transparent, so the dialog's own layout shows behind the page.
		webView.setBackgroundColor(0);
		initWebView();
	}

	private void releaseBridge() {
		if (jsBridge != null) {
			jsBridge.release();
			jsBridge = null;
		}
	}

	private boolean goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return false;
	}

	public void loadPage(Context context) {
		if (loaded) {
			return;
		}
		loaded = true;
		// A positive flag skips creating the web view; because loaded is already true, no later
		// preload runs, and initViews builds the view when the dialog opens.
		long flag = ScreenUtils2.getScreenFlag(context);
		if (flag > 0) {
			return;
		}

		createWebView(context);
		String loadUrl = ConfigManager2.ConfigItems.loginH5Url.getValue();
		if (TextUtils.isEmpty(loadUrl)) {
			loadUrl = decode(107, 207, 5413);
		}
		webView.loadUrl(loadUrl);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background keeps the default dialog frame from showing around the
		// layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.ksad_dialog_login);
		initViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		// Back is consumed only when a history step was taken; otherwise the default handling runs
		// and closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBack()) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
