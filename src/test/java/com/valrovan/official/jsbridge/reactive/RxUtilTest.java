/*
 * Registers two objects with RxUtil for one OverSeaWebView, then calls the page-side bridge with a
 * JSON message naming a function, its params and a callback. The annotated greet method must run
 * and its answer must come back as evaluated JavaScript calling onGreet with the quoted result.
 * Registrations live in the RxUtil singleton, so the finally block unregisters both to keep other
 * tests free of them.
 */
package com.valrovan.official.jsbridge.reactive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valrovan.official.jsbridge.logic.CallJsHandler;
import com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptCallback;
import com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptInterface;
import com.valrovan.official.jsbridge.view.OverSeaWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxUtilTest {

    /** A registered object as the game's JS API is: an annotated method answering through its callback. */
    public static class Api {
        /**
         * A page call names this method in funcName. The test expects "it's me" from params to
         * arrive as name, and the callback to call the function named in callbackFunc.
         */
        @ValroVanJavascriptInterface
        public void greet(String name, Callback callback) {
            callback.callback("hello " + name);
        }

        @ValroVanJavascriptCallback
        public static class Callback extends CallJsHandler {
        }
    }

    /** Registered too, without the method: the call still reaches Api. */
    public static class Other {
    }

    @Test
    public void pageCallRunsAnnotatedMethodAndAnswersItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OverSeaWebView webView = new OverSeaWebView(activity);
        Object other = new Other();
        Api api = new Api();
        // Other is registered first, so the call must still find greet on the object registered
        // after it.
        RxUtil.get().register(webView, other);
        RxUtil.get().register(webView, api);
        try {
            OverSeaWebView.JsBridge bridge = (OverSeaWebView.JsBridge) shadowOf(webView)
                    .getJavascriptInterface(OverSeaWebView.BRIDGE_NAME);
            // The apostrophe in the parameter checks that the answer reaches JavaScript quoted
            // intact.
            bridge.callNative("{\"funcName\":\"greet\",\"params\":[\"it's me\"],\"callbackFunc\":\"onGreet\"}");
            // Runs the main looper so the evaluation has happened before the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("onGreet(\"hello it's me\")", shadowOf(webView).getLastEvaluatedJavascript());
        } finally {
            RxUtil.get().unregister(other);
            RxUtil.get().unregister(api);
        }
    }
}
