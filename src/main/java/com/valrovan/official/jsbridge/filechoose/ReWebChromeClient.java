package com.valrovan.official.jsbridge.filechoose;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that hands a page's file-chooser requests and JS alerts to its callback.
 */
public class ReWebChromeClient extends WebChromeClient {

    private final WebChromeClientCallBack mCallBack;

    public ReWebChromeClient(WebChromeClientCallBack callBack) {
        mCallBack = callBack;
    }

    /** Called by WebViews before Android 5 (hidden API, no @Override). */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // capture is dropped; only the accept type is passed on.
        mCallBack.openFileChooserCallBack(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true promises that filePathCallback will be called later (with null to
        // cancel); false lets the WebView cancel the chooser.
        return mCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    /** The alert goes to the callback instead of a dialog; the page goes on at once. */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        mCallBack.onJsAlert(message);
        // Without confirm the page's alert() never returns; returning true keeps the WebView from
        // showing its own dialog.
        result.confirm();
        return true;
    }

    public interface WebChromeClientCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> uploadFile,
                                                WebChromeClient.FileChooserParams fileChooserParams);

        void onJsAlert(String message);
    }
}
