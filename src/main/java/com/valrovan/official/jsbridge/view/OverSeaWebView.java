package com.valrovan.official.jsbridge.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.ln.Gson;
import com.valrovan.official.jsbridge.dto.CallNativeRequest;
import com.valrovan.official.jsbridge.reactive.RxUtil;

/**
 * The WebView the account layer's pages load in. A page calls Java with
 * {@code ValroVanJsBridge.callNative(JSON.stringify({funcName: ..., params: [...], callbackFunc: ...}))};
 * the call goes to RxUtil on the main thread.
 */
public class OverSeaWebView extends WebView {

	private static final String TAG = "OverSeaWebView";

	/** The name the bridge object has in the page. */
	public static final String BRIDGE_NAME = "ValroVanJsBridge";

	public OverSeaWebView(Context context) {
		super(context);
		init();
	}

	public OverSeaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// JavaScript must be on, or the page cannot reach the bridge object at all.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
		// From here the page sees a JsBridge under BRIDGE_NAME.
		addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
	}

	/** The object the page sees under BRIDGE_NAME. */
	public static class JsBridge {

		@JavascriptInterface
		public void callNative(String json) {
			Log.i(TAG, "callNative: " + json);
			final CallNativeRequest request;
			// JSON that does not parse is logged and dropped; the page hears nothing back.
			try {
				request = new Gson().fromJson(json, CallNativeRequest.class);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Gson gives null for an empty or "null" string.
			if (request == null) {
				return;
			}
			// RxUtil is always called on the main thread, whatever thread the call came in on.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					RxUtil.get().post(request);
				}
			});
		}
	}
}
