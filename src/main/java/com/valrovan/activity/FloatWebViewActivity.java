/*
 * Shows a WebView loading the URL passed as an intent extra, with a progress bar and a title taken
 * from the page. start() packs the URL under EXTRA_URL and onCreate reads it back under the same
 * key. The on-screen back button and system back both step back through the page history,
 * finishing only at its start, while the close button finishes at once.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourcesUtil;

/**
 * Opens a URL in a web page over the game: back steps back in the page's history (or closes at
 * its start), close closes.
 */
public class FloatWebViewActivity extends Activity {
    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, FloatWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name at run time through ResourcesUtil; get(this) is
        // called before the argument-less get() calls.
        setContentView(ResourcesUtil.get(this).getLayout("ln_fusion_floatmenu_webview_layout"));
        final TextView title = (TextView) findViewById(ResourcesUtil.get().getId("ln_fusion_floatmenu_title"));
        final ProgressBar progress = (ProgressBar) findViewById(ResourcesUtil.get().getId("ln_fusion_floatmenu_webview_pb"));
        mWebView = (WebView) findViewById(ResourcesUtil.get().getId("ln_fusion_floatmenu_webView"));
        // JavaScript and DOM storage are enabled for the loaded pages.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar shows while loading and hides at 100: a value of 40 shows it at 40
                // percent, 100 hides it.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        // The on-screen back button follows the same rule as system back.
        findViewById(ResourcesUtil.get().getId("ln_fusion_floatmenu_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(ResourcesUtil.get().getId("ln_fusion_floatmenu_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen is destroyed, before the framework's
        // own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
