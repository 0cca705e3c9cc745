package com.valrovan.sdk.js;

import android.app.Activity;

import com.valrovan.official.jsbridge.logic.CallJsHandler;
import com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptCallback;
import com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptInterface;
import com.valrovan.sdk.open.ValroVanSdk;

/**
 * The object the user-centre pages call through the JS bridge: a page's invokeMethod goes to the
 * fusion SDK's invokeMethod, and its result goes back to the page's callback.
 */
public class FusionSdkJsApiAdapter {

    private static FusionSdkJsApiAdapter sInstance;
    private Activity mActivity;

    /**
     * One shared adapter: every call rebinds it to the activity passed in, even when it already
     * exists.
     */
    public static synchronized FusionSdkJsApiAdapter getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new FusionSdkJsApiAdapter();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    /**
     * The page's call invokeMethod(methodName, params); the result (as text, "" for none) goes to
     * the page's callback function.
     */
    @ValroVanJavascriptInterface
    public void invokeMethod(String methodName, String params, JsCallback callback) {
        // Always runs against the activity most recently given to getInstance, not the one that
        // created the adapter.
        Object result = ValroVanSdk.getInstance(mActivity).valroVanInvokeMethod(mActivity, methodName, params);
        callback.callback(result == null ? "" : String.valueOf(result));
    }

    /** Answers the page's callback function. */
    @ValroVanJavascriptCallback
    public static class JsCallback extends CallJsHandler {
    }
}
