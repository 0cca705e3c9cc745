package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayResult;

/**
 * The web pay page: loads the order's page, runs the given script on it, and reports the outcome
 * the page gives (window.lnsdk.payResult(status, orderNumber)) to the charge listener. Leaving the
 * page before it reports is a cancelled payment.
 */
public class PyWebViewActivity extends BaseActivity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_JS = "js";
	private static final String EXTRA_AMOUNT = "amount";
	/** The name under which the page finds the outcome hook. */
	static final String JS_NAME = "lnsdk";

	/**
	 * The outcome is reported at most once. A page result followed by back adds no cancel.
	 */
	private boolean mReported;

	public static void startPay(Context context, String url, String js, long amount) {
		Intent intent = new Intent(context, PyWebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_JS, js);
		intent.putExtra(EXTRA_AMOUNT, amount);
		Screens.start(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_ovs_webview"));
		final String js = getIntent().getStringExtra(EXTRA_JS);
		WebView webView = (WebView) findViewById(id("ln_ovs_webview_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PayJs(), JS_NAME);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!TextUtils.isEmpty(js)) {
					// A null callback: the script's return value is ignored.
					view.evaluateJavascript(js, null);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
		((Button) findViewById(id("ln_ovs_webview_close_ibtn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		report("cancel", null);
	}

	private void report(String status, String orderNumber) {
		// finish comes before the guard, so every call closes the screen, even after a report.
		finish();
		if (mReported) {
			return;
		}
		mReported = true;
		if ("paid".equals(status)) {
			PayResult result = new PayResult();
			// The amount given to startPay, or 0 when missing.
			result.setAmount(getIntent().getLongExtra(EXTRA_AMOUNT, 0));
			result.setPayIdentify(orderNumber);
			CallbackHelper.onChargeSuccess(result);
		} else {
			// Any status but "paid" is a failure with code -102. For example, back gives "pay
			// cancel.".
			CallbackHelper.onChargeFailure(-102, "pay " + status + ".");
		}
	}

	/** What the page calls when it knows the outcome. */
	class PayJs {
		/**
		 * Without this annotation the page cannot call the method.
		 */
		@JavascriptInterface
		public void payResult(final String status, final String orderNumber) {
			// The page's calls arrive off the main thread; report touches the activity, so it runs
			// on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					report(status, orderNumber);
				}
			});
		}
	}
}
