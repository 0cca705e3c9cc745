/*
 * Tests the public agent a game calls. Init takes login and pay switches and notices from the stub
 * server. Login runs silently, through the auto-login screen or through the chooser. Pay opens an
 * order's web page, whose script reports the outcome. Exit and activity results are also passed
 * on. Every test starts the stub server through AccountScreens.start, and results are read from
 * the shared listener, whose token is cleared before each login that is waited for.
 */
package com.valrovan.official.agent;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agent;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.start;
import static com.valrovan.official.AccountScreens.text;
import static com.valrovan.official.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.valrovan.StartedScreen;
import com.valrovan.official.activity.AutoLoginActivity;
import com.valrovan.official.activity.NoticeDialogActivity;
import com.valrovan.official.activity.OverSeaLoginChooseActivity;
import com.valrovan.official.activity.PyWebViewActivity;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.fb.open.FbCallbackHandler;
import com.valrovan.official.fb.util.FBTools;
import com.valrovan.official.google.GoogleLoginManager;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;
import java.time.Duration;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class ApiAgentTest {

    /** The first silent login makes a guest; the agreement is asked on its first login. */
    private static String guestLogin() {
        agent.valroVanLogin(game, true);
        agree();
        idleUntil(() -> listener.token != null);
        // The guest's account name is returned so that later steps can look it up in the stub's
        // accounts.
        return listener.userName;
    }

    @Test
    public void initTakesTheServersSwitches_loginSwitchedOffShowsTheNoticeThenFails() {
        // start returns the stub's account routes, so the server's switches can be changed before
        // init fetches them.
        AccountRoutes routes = start();
        routes.isLogin = false;
        routes.loginNotice = "Closed for maintenance";
        final boolean[] done = new boolean[1];
        agent.valroVanInit(game, new AppInfo(), new CallbackHelper.OnInitListener() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onFailure(int errorCode, String errorMsg) {
            }
        });
        idleUntil(() -> done[0]);
        // Init still succeeds with login switched off; the switch is kept in initResultBean and
        // acted on at login.
        assertFalse(ValroVanContext.initResultBean.is_login);

        agent.valroVanLogin(game, false);
        NoticeDialogActivity notice = await(NoticeDialogActivity.class);
        assertEquals("Closed for maintenance", text(notice, "ln_ovs_notice_content_txt"));
        // The failure is reported only when the notice is closed, not when it opens.
        assertNull(listener.failureCode);
        click(notice, "ln_ovs_notice_ibtn_close");
        assertEquals(-102, (int) listener.failureCode);
    }

    @Test
    public void aBulletinIsShownBeforeTheLoginGoesOn() {
        // With login switched on, the notice is only a bulletin: closing it goes on to the chooser
        // instead of failing.
        start().loginNotice = "New season tonight";
        init();
        agent.valroVanLogin(game, false);
        NoticeDialogActivity notice = await(NoticeDialogActivity.class);
        assertEquals("New season tonight", text(notice, "ln_ovs_notice_content_txt"));
        click(notice, "ln_ovs_notice_ibtn_close");
        await(OverSeaLoginChooseActivity.class);
    }

    @Test
    public void firstSilentLoginIsAGuest_theSavedUserLogsInAgain_afterLogoutTheChooserOpens() {
        start();
        init();
        String guest = guestLogin();
        assertEquals(AccountRoutes.current.accounts.get(guest).uid, listener.userId);

        listener.token = null;
        // The second silent login reuses the saved guest and asks for no agreement, because that
        // was given on its first login.
        agent.valroVanLogin(game, true);
        idleUntil(() -> listener.token != null);
        assertEquals(guest, listener.userName);

        // After logout, the saved user is not logged in again and the chooser opens.
        agent.valroVanLogout(game);
        assertTrue(listener.loggedOut);
        agent.valroVanLogin(game, false);
        await(OverSeaLoginChooseActivity.class);
    }

    @Test
    public void loginSecondsGoThroughTheAutoLoginScreen_whoseBannerOffersSwitching() {
        // A loginSec of 2 sends a saved user's login through the auto-login screen, which shows
        // the account name.
        start().loginSec = 2;
        init();
        String guest = guestLogin();
        listener.token = null;

        agent.valroVanLogin(game, false);
        AutoLoginActivity auto = await(AutoLoginActivity.class);
        assertTrue(text(auto, "ln_ovs_progress_txt").contains(guest));
        // Two seconds of main-looper time end the auto-login wait. The switch banner then appears
        // on the game activity while the token is still held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> view(game, "ln_ovs_btn_login_success_switch") != null);
        assertNull(listener.token);
        // Tapping switch on the banner removes it and opens the chooser, and the game never
        // receives a token.
        click(game, "ln_ovs_btn_login_success_switch");
        await(OverSeaLoginChooseActivity.class);
        assertNull(view(game, "ln_ovs_btn_login_success_switch"));
        assertNull(listener.token);
    }

    /** Pays through the app: the order's page opens, and its script hands the page's status to the page's hook. */
    private static String pay(String cpOrder, boolean markPaid) throws Exception {
        // The order is for 600 on server s1. The stub records role id r1, which comes from the
        // role set earlier through setRoleData, not from these arguments.
        agent.valroVanCharge(game, cpOrder, "Gems", 600, "s1", "Hero", "10", true, "ext", "gems", listener);
        WebView webView = (WebView) view(await(PyWebViewActivity.class), "ln_ovs_webview_webview");
        String url = shadowOf(webView).getLastLoadedUrl();
        // The order number is everything after order= in the page URL; 6 is the length of order=.
        String order = url.substring(url.indexOf("order=") + 6);
        assertEquals(cpOrder, AccountRoutes.current.orders.get(order).get("cp_order_number"));
        assertEquals("r1", AccountRoutes.current.orders.get(order).get("role_id"));
        if (markPaid) {
            // Marking the order paid on the stub before the page loads makes the page report paid.
            AccountRoutes.current.markPaid(order);
        }
        // Finishing the page makes the client evaluate a lnsdk.payResult call, which the shadow
        // WebView only records.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("lnsdk.payResult("));

        String html;
        // The page is fetched from the stub server. Its status text, between id="status"> (12
        // characters) and </p></body>, is handed to the lnsdk hook by reflection, as the page's
        // script would do.
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        String status = html.substring(html.indexOf("id=\"status\">") + 12, html.indexOf("</p></body>"));
        Object hook = shadowOf(webView).getJavascriptInterface("lnsdk");
        Method payResult = hook.getClass().getMethod("payResult", String.class, String.class);
        payResult.setAccessible(true);
        payResult.invoke(hook, status, order);
        return status;
    }

    @Test
    public void payPlacesTheOrderAndOpensItsPage_thePagesOutcomeReachesTheListener() throws Exception {
        start();
        init();
        agent.valroVanCharge(game, "cp-1", "Gems", 600, "s1", "Hero", "10", true, "ext", "gems", listener);
        // Charging before any login starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        guestLogin();
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("r1");
        role.setServer_id("s1");
        agent.setRoleData(game, role);
        // setRoleData reports the role to the stub server, which keys it as server id, slash, role
        // id.
        idleUntil(() -> AccountRoutes.current.roles.containsKey("s1/r1"));
        assertEquals("unpaid", pay("cp-1", false));
        // An unpaid page reports -102 to the charge-failure callback and records no payment.
        assertEquals(-102, (int) listener.chargeFailureCode);
        assertNull(listener.paid);

        assertEquals("paid", pay("cp-2", true));
        assertEquals(600, listener.paid.getAmount());
        assertTrue(listener.paid.getPayIdentify().startsWith("W"));
    }

    @Test
    public void paySwitchedOffShowsTheNoticeThenFails() {
        AccountRoutes routes = start();
        routes.isPay = false;
        init();
        // The shorter charge overload is stopped by the pay switch: a notice opens, and closing it
        // reports -102.
        agent.valroVanCharge(game, "http://127.0.0.1/pay", "", 600, listener);
        click(await(NoticeDialogActivity.class), "ln_ovs_notice_ibtn_close");
        assertEquals(-102, (int) listener.chargeFailureCode);
    }

    @Test
    public void exitTellsTheGame_activityResultsReachGoogleAndFacebookSignIn() {
        start();
        final boolean[] exit = new boolean[1];
        agent.ValroVanExit(game, new CallbackHelper.OnExitListener() {
            public void onGameExit() {
                exit[0] = true;
            }

            public void onChannelExit() {
            }
        });
        // The exit callback runs before ValroVanExit returns, with no dialog to wait for.
        assertTrue(exit[0]);

        final String[] uid = new String[1];
        GoogleLoginManager.getInstance().login(game, new GoogleLoginManager.OnGoogleLoginListener() {
            public void onSuccess(String id, String token) {
                uid[0] = id;
            }

            public void onFailure(String msg) {
            }
        });
        // StartedScreen.answer answers the sign-in screen the manager started. Handing that result
        // to the agent's onActivityResult completes the Google sign-in.
        StartedScreen screen = StartedScreen.answer(game);
        agent.onActivityResult(screen.requestCode, screen.resultCode, screen.data);
        assertNotNull(uid[0]);

        final String[] fbToken = new String[1];
        FBTools.getInstance().login(game, new FbCallbackHandler.loginListener() {
            public void onSuccess(String userId, String token) {
                fbToken[0] = token;
            }

            public void onFailure(String msg) {
            }
        });
        // The same route completes the Facebook sign-in, whose token the stub prefixes with
        // facebook-token:.
        screen = StartedScreen.answer(game);
        agent.onActivityResult(screen.requestCode, screen.resultCode, screen.data);
        assertTrue(fbToken[0], fbToken[0].startsWith("facebook-token:"));
    }
}
