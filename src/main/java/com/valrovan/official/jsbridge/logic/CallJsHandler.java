package com.valrovan.official.jsbridge.logic;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrovan.official.jsbridge.view.OverSeaWebView;

import org.json.JSONObject;

/**
 * Answers a page's call: runs the page's callback function with the result in the WebView the
 * call came from. Nested callback classes of registered objects extend it.
 */
public class CallJsHandler {

	/**
	 * Log tag for results that have nowhere to go.
	 */
	private static final String TAG = "CallJsHandler";

	private String mCallbackFuncName;
	private OverSeaWebView mWebView;

	public void setCallbackFuncName(String callbackFuncName) {
		mCallbackFuncName = callbackFuncName;
	}

	public void setupWebview(OverSeaWebView webView) {
		mWebView = webView;
	}

	/**
	 * Calls callbackFunc(result) in the page, on the main thread; the result arrives as a JS string.
	 * Does nothing when the page gave no callback function or no WebView is registered.
	 */
	public void callback(String result) {
		// A missing WebView or a blank callback name only logs the result; nothing reaches the
		// page.
		if (mWebView == null || mCallbackFuncName == null || mCallbackFuncName.trim().isEmpty()) {
			Log.i(TAG, "no callback for result: " + result);
			return;
		}
		// Captured now, so a later setupWebview does not change where this answer goes.
		final OverSeaWebView webView = mWebView;
		// JSONObject.quote makes the result a JS string literal, so quotes and line breaks stay
		// inside it: result a"b gives cb("a\"b"), and null gives cb(null).
		final String script = mCallbackFuncName + "(" + (result == null ? "null" : JSONObject.quote(result)) + ")";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(script, null);
			}
		});
	}
}
