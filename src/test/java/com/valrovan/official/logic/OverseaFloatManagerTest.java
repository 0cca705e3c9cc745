/*
 * Logs in a guest against the stub server and shows the floating button for the returned
 * user-centre URL. It then polls the red dot every minute through ReportRetryManager and
 * RedDotManger, counting each answer. The test steps the main looper clock a minute at a time and
 * checks that the dot follows the server's news for the account. It also checks that clicking the
 * button opens a dialog whose WebView loads the float URL, and that fetching that page clears the
 * news.
 */
package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.valrovan.TestSupport;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.jsbridge.filechoose.ChooseFileManager;
import com.valrovan.official.jsbridge.filechoose.ReWebChromeClient;
import com.valrovan.official.jsbridge.view.OverSeaWebView;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import stubserver.WebRoutes;

@RunWith(RobolectricTestRunner.class)
public class OverseaFloatManagerTest {

    /**
     * Set by the guest login. Null until the stub server has answered.
     */
    private LoginResponse.Data login;
    /**
     * Counts red-dot answers, so a wait can tell that one more poll has landed.
     */
    private int answers;

    /**
     * Establishes the logged-in state the float view and red-dot requests rely on: the token in
     * currentUser and the URL in floatUrl.
     */
    private void logInAsGuest() {
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        Constant.Message.init();
        TestSupport.server();
        new OkHttpAsyncTask<LoginResponse>(new IResponse<LoginResponse>() {
            public void onStart() {
            }

            public void onComplete(LoginResponse loginResponse) {
                login = loginResponse.data;
            }

            public void onError(ValroVanException e) {
            }
        }, LoginResponse.class, ValroVanContext.context).execute(NetMsgHandler.createGuestLoginRequest());
        TestSupport.idleUntil(() -> login != null);
        UserBean user = new UserBean();
        user.setLogin_token(login.getToken());
        ValroVanContext.currentUser = user;
        ValroVanContext.floatUrl = login.getUc_url();
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes next() return the whole response as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A minute passes: the poll asks the server again and its answer lands. */
    private void nextMinute() {
        // Remembers the count first, so the wait ends only on the answer from the poll this minute
        // triggers.
        final int before = answers;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.idleUntil(() -> answers > before);
    }

    @Test
    public void floatButtonOpensUserCentreAndRedDotFollowsServer() throws Exception {
        logInAsGuest();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the platform does when a login with a float URL succeeds.
        OverseaFloatManager.getInstance().showOverseaFloatView(activity, ValroVanContext.floatUrl, new Object(),
                new ChooseFileManager(activity));
        // With -1 and true the task runs at once and then every 60000 ms without end, as
        // ReportRetryManagerTest shows for the same arguments.
        ReportRetryManager.getInstance().start("red_dot_task", 60000L, -1, true, new ReportRetryManager.ScheduleListener() {
            @Override
            public void schedule() {
                RedDotManger.getInstance().getRedDot(activity, new RedDotManger.ShowCallback() {
                    @Override
                    public void callback(boolean isShow) {
                        answers++;
                        OverseaFloatManager.getInstance().showRedDot(isShow);
                    }
                });
            }
        });
        // The first poll runs at start, so its answer arrives without advancing the clock.
        TestSupport.idleUntil(() -> answers == 1);
        View dot = activity.findViewById(ResourcesUtil.get().getId("img_float_red_dot"));
        // No news is queued yet, so the dot must be hidden.
        assertEquals(View.GONE, dot.getVisibility());

        // Queues news for this account; the next poll must show the dot.
        WebRoutes.current.news.add(login.getAccount());
        nextMinute();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Clicking the button must open a dialog whose WebView loads floatUrl with a
        // ReWebChromeClient attached.
        activity.findViewById(ResourcesUtil.get().getId("img_float")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        OverSeaWebView webView = dialog.findViewById(ResourcesUtil.get().getId("ln_ovs_webview"));
        assertEquals(ValroVanContext.floatUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof ReWebChromeClient);

        // The page loads (Robolectric's WebView fetches nothing): opening it reads the news.
        assertTrue(page(shadowOf(webView).getLastLoadedUrl()).contains("You have news."));
        // After the page has been read, the next poll must hide the dot again.
        nextMinute();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
