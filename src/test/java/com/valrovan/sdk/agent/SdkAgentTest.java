/*
 * Drives the example game's buttons and the SDK's public calls under Robolectric against the stub
 * server's fusion and account routes, checking the requests sent, the screens opened, the status
 * text shown, and what assist plug-ins and AppsFlyer record. setUp resets the SDK singletons and
 * FusionSdkContext's login state and plugs in a Recorder, so each test starts before init. Tests
 * that need another init null ValroVanSdk's instance and launch again. The status is the first
 * TextView in the game's layout; waitStatus polls it and press clicks a button by its text.
 */
package com.valrovan.sdk.agent;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.saveNotice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.valrovan.official.AccountScreens;
import com.valrovan.official.activity.OverSeaLoginChooseActivity;
import com.valrovan.official.activity.PyWebViewActivity;
import com.valrovan.official.jsbridge.reactive.RxUtil;
import com.valrovan.official.jsbridge.view.OverSeaWebView;
import com.valrovan.official.open.Api;
import com.valrovan.example.ExampleGameActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.ThirdAssistPlatformWrapper;
import com.valrovan.sdk.logic.AssistSdkManager;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AccountRoutes;
import stubserver.FusionRoutes;
import stubserver.StubServer;

/** The game's calls, made from the example game as a player drives it, through both layers and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkAgentTest {

    /** An assist plug-in that notes what it is told. */
    public static class Recorder extends ThirdAssistPlatformWrapper {
        /**
         * A synchronized list, because idleUntil reads it while SDK work may be adding entries.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override public void init(Activity a, java.util.Properties p) { calls.add("init"); }
        @Override public void onStart(Activity a) { calls.add("onStart"); }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onPause(Activity a) { calls.add("onPause"); }
        @Override public void onStop(Activity a) { calls.add("onStop"); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); }
        /**
         * Keeps only the first login parameter, which the tests compare with the fusion user id.
         */
        @Override public void onLogin(Activity a, String... p) { calls.add("onLogin " + p[0]); }
        @Override public void onLogout(Activity a, String... p) { calls.add("onLogout"); }
        @Override public void onPay(Activity a, JSONObject o) { calls.add("onPay " + o); }
        @Override public void onCollectData(Activity a, JSONObject o) { calls.add("onCollectData " + o); }
        /**
         * Joins type and data with a space, giving entries such as "enterGame {\"server\":\"1\"}"
         * as checked later.
         */
        @Override public void reportMethod(Activity a, String type, String data) { calls.add(type + " " + data); }
    }

    private final Recorder assist = new Recorder();
    private StubServer server;
    private ActivityController<? extends ExampleGameActivity> controller;
    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        AccountScreens.start();
        // The player has granted what the app asks for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no permission prompt breaks into the
        // flows.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        server = StubServer.get();
        // With the singletons gone, the next launch builds a fresh SDK and runs init again.
        ReflectionHelpers.setStaticField(ValroVanSdk.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Api.class, "sInstance", null);
        // Clears init and login state left in these statics by earlier tests in the same JVM.
        FusionSdkContext.initResult = null;
        FusionSdkContext.curUserId = null;
        FusionSdkContext.isLoginning = false;
        FusionSdkContext.certMsg = null;
        // Registers the recorder under "recorder" so lifecycle, login, pay and report calls reach
        // it.
        AssistSdkManager.getInstance(RuntimeEnvironment.getApplication()).setWrapper("recorder", assist);
    }

    private ExampleGameActivity launch() {
        // setup() takes the activity through create, start, resume and visible, which sets off the
        // SDK init.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
        return game;
    }

    private String status() {
        // The content view's first child is the game's layout, and its first child is the status
        // text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    private void waitStatus(final String prefix) {
        idleUntil(() -> status().startsWith(prefix));
    }

    private void press(String text) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        // No button with that text means the screen is not the expected one, so the test fails and
        // names the text.
        throw new AssertionError("no button " + text);
    }

    private int requests(String path) {
        int n = 0;
        // Locks the list because the server side appends requests while the test counts them; each
        // entry's "_path" holds the request path.
        synchronized (server.requests) {
            for (java.util.Map<String, String> r : server.requests) {
                n += path.equals(r.get("_path")) ? 1 : 0;
            }
        }
        return n;
    }

    /** Init, then the login the game asks for: the chooser, a guest, the agreement, the fusion exchange. */
    private void loginAsGuest() {
        launch();
        waitStatus("Init done");
        // Chooses the guest login on the chooser that init opens.
        click(await(OverSeaLoginChooseActivity.class), "btn_ovs_login_guest");
        agree();
        saveNotice();
        waitStatus("Logged in");
    }

    @Test
    public void initRunsFusionThenTheAccountInit_perSwitches_activateReportedOnce() {
        // Login and pay on the channel platform (the stand-in's default): it alone inits.
        launch();
        waitStatus("Init done");
        // One fusion init and one account init for the first launch.
        assertEquals(1, requests("/sdk/app/initialize"));
        assertEquals(1, requests("/api/app/initialize"));

        // Neither on the platform: the default platform inits, again one account init.
        FusionRoutes.current.openLogin = false;
        FusionRoutes.current.openPay = false;
        ReflectionHelpers.setStaticField(ValroVanSdk.class, "sInstance", null);
        launch();
        waitStatus("Init done");
        // The count is cumulative, so 2 means this launch added one account init.
        assertEquals(2, requests("/api/app/initialize"));

        // Mixed: both platforms init.
        FusionRoutes.current.openPay = true;
        ReflectionHelpers.setStaticField(ValroVanSdk.class, "sInstance", null);
        launch();
        waitStatus("Init done");
        // Cumulative again: the mixed case added two account inits, one per platform, taking the
        // total from 2 to 4.
        assertEquals(4, requests("/api/app/initialize"));
        // Across three launches, "activate" must be logged only once.
        assertEquals(1, AppsFlyerLib.getInstance().events.stream().filter("activate"::equals).count());
        assertTrue(assist.calls.contains("init"));
    }

    @Test
    public void initFailureReachesTheGame_payBeforeInitFails() {
        server.stop();
        // With the cached text cleared, the status is expected to carry the
        // ln_ovs_http_connect_error resource string after code -103.
        com.valrovan.official.common.Constant.Message.HTTP_CONNECT_ERROR = null;
        try {
            launch();
            waitStatus("Init failed");
            assertEquals("Init failed: -103 " + game.getString(com.valrovan.official.util.ResourcesUtil.get()
                    .getString("ln_ovs_http_connect_error")), status());
            assertFalse(FusionSdkContext.isInitSucc());
            press("Pay");
            // Paying after a failed init is answered with -104 instead of being left waiting.
            assertTrue(status(), status().startsWith("Pay failed: -104"));
        } finally {
            // Restarts the server even when an assertion fails, so later tests find it running.
            StubServer.start();
        }
    }

    @Test
    public void loginShowsTheNoticeThenTheAccountScreensThenExchangesForAFusionLogin() throws Exception {
        FusionRoutes.current.loginNotice = "Maintenance tonight";
        launch();
        waitStatus("Init done");
        // The notice set on the fusion routes opens before the chooser and has to be closed first.
        Activity notice = await(com.valrovan.activity.FusionNoticeDialogActivity.class);
        click(notice, "ln_fusion_bulletin_ibtn_close");
        click(await(OverSeaLoginChooseActivity.class), "btn_ovs_login_guest");
        agree();
        saveNotice();
        waitStatus("Logged in");

        // Takes the first account the stub holds, which here is the guest created by this login.
        AccountRoutes.Account guest = AccountRoutes.current.accounts.values().iterator().next();
        String uid = guest.uid;
        assertEquals(uid, server.lastRequest("/sdk/user/login").get("user_id"));
        JSONObject loginParam = new JSONObject(server.lastRequest("/sdk/user/login").get("login_param"));
        assertEquals(guest.name, loginParam.get("account"));
        assertEquals(uid, loginParam.get("union_uid"));
        assertEquals(uid, FusionSdkContext.curUserId);
        assertTrue(assist.calls.contains("onLogin " + uid));
        assertEquals(FusionRoutes.current.tokens.get(uid), FusionSdkContext.curToken);
        List<String> events = AppsFlyerLib.getInstance().events;
        // "registration" must be logged, and before the last "login" event.
        assertTrue(events.toString(), events.indexOf("registration") >= 0 && events.indexOf("registration") < events.lastIndexOf("login"));

        // The account's login with its name and union uid swapped is refused, and the game hears it.
        com.valrovan.sdk.common.ThridPartyPlatform platform = ReflectionHelpers.getField(
                ReflectionHelpers.getField(ValroVanSdk.getInstance(game), "mSdkAgent"), "mThridPartyPlatform");
        platform.doFusionSdkLogin(game, true, null, uid, guest.name, loginParam.getString("login_token"));
        waitStatus("Login failed: 1002");
    }

    @Test
    public void oneLoginAtATime_afterSuccessARefusalOrTheChooserClosedALoginStartsAgain() {
        launch();
        waitStatus("Init done");
        Activity chooser = await(OverSeaLoginChooseActivity.class);
        ValroVanSdk sdk = ValroVanSdk.getInstance(game);
        // A login call while the chooser is already open must not start a second chooser.
        sdk.valroVanLogin(game);
        shadowOf(game.getMainLooper()).idle();
        assertEquals("no second chooser", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Refused: the guest logs in elsewhere before the fusion exchange, which ends its token.
        click(chooser, "btn_ovs_login_guest");
        agree();
        com.valrovan.ServerExchange.login(com.valrovan.official.oknet.NetMsgHandler.createGuestLoginRequest());
        saveNotice();
        // The refused exchange reaches the game as -204.
        waitStatus("Login failed: -204");
        sdk.valroVanLogin(game);
        click(await(OverSeaLoginChooseActivity.class), "btn_ovs_login_guest");
        waitStatus("Logged in");

        sdk.valroVanLogin(game);
        // With a player logged in, a login call completes with no chooser click, giving the second
        // onLogin.
        idleUntil(() -> assist.calls.stream().filter(c -> c.startsWith("onLogin ")).count() == 2);

        // Closed: after logout the chooser offers its close button.
        press("Logout");
        waitStatus("Logged out");
        sdk.valroVanLogin(game);
        click(await(OverSeaLoginChooseActivity.class), "btn_close_third_login_choose");
        // Closing the chooser reaches the game as -102.
        waitStatus("Login failed: -102");
        sdk.valroVanLogin(game);
        // After that failure, a login call opens the chooser again.
        await(OverSeaLoginChooseActivity.class);
    }

    @Test
    public void aCloudGamePackageLogsInAsAGuestWithNoChooser() {
        controller = Robolectric.buildActivity(ExampleGameActivity.class).create();
        // Set between create and start, so the remaining lifecycle steps run with the cloud-game
        // flag in place.
        FusionSdkContext.clound_game = "2";
        game = controller.start().resume().visible().get();
        agree();
        waitStatus("Logged in");
        // Nothing was started, so the guest login ran without the chooser.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginBeforeInitInitsAgainThenLogsIn() {
        server.stop();
        launch();
        waitStatus("Init failed");
        StubServer.start();
        ViewGroup content = game.findViewById(android.R.id.content);
        ValroVanSdk.getInstance(game).valroVanLogin(game);
        // Right after the call the content view holds two children, and only one once the chooser
        // is up: a view is added while init reruns and removed afterwards.
        assertEquals(2, content.getChildCount());
        await(OverSeaLoginChooseActivity.class);
        assertTrue(FusionSdkContext.isInitSucc());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void roleDataIsReportedCollectedAndHandedOn_enteringAServerStartsPopupsAndOnlineTime() {
        // With alive at 30, idling 30 seconds after entering a server is expected to report 30
        // online seconds for "1/role-1".
        FusionRoutes.current.alive = 30;
        loginAsGuest();
        press("Create role");
        // Waits until both the fusion and the account routes hold the role under the key
        // "1/role-1".
        idleUntil(() -> FusionRoutes.current.roles.containsKey("1/role-1") && AccountRoutes.current.roles.containsKey("1/role-1"));
        press("Pay");
        await(PyWebViewActivity.class);
        assertEquals("role-1", AccountRoutes.current.orders.values().iterator().next().get("role_id"));
        // The role data reaches plug-ins through reportMethod as "setRoleData" with power 0.
        assertTrue(assist.calls.toString(), assist.calls.stream().anyMatch(c -> c.startsWith("setRoleData ") && c.contains("\"power\":0")));
        assertTrue(assist.calls.stream().anyMatch(c -> c.startsWith("onCollectData ") && c.contains("\"event\":\"1\"")));
        assertTrue(AppsFlyerLib.getInstance().events.contains("creat_role"));
        // No popup request is sent before a server is entered.
        assertEquals(0, requests("/sdk/popup/sdkPushPopup"));

        press("Enter server");
        idleUntil(() -> requests("/sdk/popup/sdkPushPopup") == 1);
        shadowOf(game.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        idleUntil(() -> FusionRoutes.current.onlineSeconds.get("1/role-1") != null);
        assertEquals(30L, (long) FusionRoutes.current.onlineSeconds.get("1/role-1"));
    }

    /** What the pay page's script does: hands the page's status to the page's hook. */
    private static void payPageAnswers(android.webkit.WebView webView, String order) throws Exception {
        // The page is fetched again over HTTP from the last loaded URL, because the hook is
        // invoked here and not by a script running in the WebView.
        String url = shadowOf(webView).getLastLoadedUrl();
        String html;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Cuts out the text between `id="status">` (12 characters long, hence the +12) and
        // `</p></body>`.
        String status = html.substring(html.indexOf("id=\"status\">") + 12, html.indexOf("</p></body>"));
        Object hook = shadowOf(webView).getJavascriptInterface("lnsdk");
        java.lang.reflect.Method payResult = hook.getClass().getMethod("payResult", String.class, String.class);
        // getMethod finds only public methods; setAccessible still lets the call go through when
        // the hook's class is not public.
        payResult.setAccessible(true);
        payResult.invoke(hook, status, order);
    }

    @Test
    public void withAntiAddictionPayAsksForCertificationWithTheOnlineTimeAnswersMessageAndMinutesLeft() {
        FusionRoutes.current.antiAddiction = true;
        FusionRoutes.current.alive = 30;
        launch();
        waitStatus("Init done");
        click(await(OverSeaLoginChooseActivity.class), "btn_ovs_login_guest");
        agree();
        click(await(com.valrovan.official.activity.CertActivity.class), "ln_ovs_cert_close_btn");
        saveNotice();
        waitStatus("Logged in");
        press("Enter server");
        shadowOf(game.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // Waits for the certification message that the online-time report brings back.
        idleUntil(() -> FusionSdkContext.certMsg != null && !FusionSdkContext.certMsg.isEmpty());
        press("Pay");
        Intent cert = nextStarted();
        assertEquals(com.valrovan.official.activity.CertActivity.class.getName(), cert.getComponent().getClassName());
        // The message carries the limit text and the minutes left in brackets.
        assertEquals("Play time is limited to 60 minutes until you certify your real name (60 min)", cert.getStringExtra("cert_msg"));
        // Closed without certifying: the charge fails and the game stops waiting.
        click(Robolectric.buildActivity(com.valrovan.official.activity.CertActivity.class, cert).setup().get(), "ln_ovs_cert_close_btn");
        waitStatus("Pay failed: -106");
    }

    @Test
    public void afterLogoutAndANewLoginEnteringAServerShowsThePicturePopupAgain() {
        stubserver.FusionScreenRoutes.current.popup = StubServer.map("id", "9", "img", "", "url", "");
        loginAsGuest();
        press("Logout");
        waitStatus("Logged out");
        ValroVanSdk.getInstance(game).valroVanLogin(game);
        click(await(OverSeaLoginChooseActivity.class), "btn_ovs_login_guest");
        waitStatus("Logged in");
        press("Enter server");
        // Waits until the server has recorded a behavior for popup 9 after the second login.
        idleUntil(() -> stubserver.FusionScreenRoutes.current.behaviors.containsKey("9/1"));
    }

    @Test
    public void payOrdersOnTheFusionServerThenPaysOnTheAccountWebPage_successReachesTheGameAndAssistPlugins() throws Exception {
        loginAsGuest();
        press("Pay");
        PyWebViewActivity page = await(PyWebViewActivity.class);
        String fusionOrder = FusionRoutes.current.orders.keySet().iterator().next();
        // The fusion order records the amount "600".
        assertEquals("600", FusionRoutes.current.orders.get(fusionOrder).get("amount"));
        String order = AccountRoutes.current.orders.keySet().iterator().next();
        // Marks the account order paid before the page's status reaches the hook.
        AccountRoutes.current.markPaid(order);
        payPageAnswers((android.webkit.WebView) AccountScreens.view(page, "ln_ovs_webview_webview"), order);
        waitStatus("Paid");
        // onPay gets the fusion order id and amount, not the account server's order.
        assertTrue(assist.calls.toString(), assist.calls.contains("onPay {\"order_id\":\"" + fusionOrder + "\",\"amount\":\"600\"}"));
    }

    @Test
    public void openWebGoesToTheServersAddress_orTheGivenOneOnError_bindPhoneOpensTheBindPage_logoutAndExit() {
        loginAsGuest();
        ValroVanSdk sdk = ValroVanSdk.getInstance(game);
        sdk.valrovanOpenWeb(game, "http://127.0.0.1:18080/page");
        String token = FusionRoutes.current.tokens.get(FusionSdkContext.curUserId);
        // The URL opened is the given one with the fusion token added as the token query
        // parameter.
        assertEquals("http://127.0.0.1:18080/page?token=" + token, startedUrl());
        sdk.valroVanBindPhone(game);
        // The bind page gets the same token.
        assertEquals("lnSdkUrl://uc/user/bind?token=" + token, startedUrl());
        server.stop();
        try {
            sdk.valrovanOpenWeb(game, "http://127.0.0.1:18080/page");
            // With the server down, the given URL opens unchanged.
            assertEquals("http://127.0.0.1:18080/page", startedUrl());
        } finally {
            // Keeps the restarted server in the field so that requests() counts its traffic.
            server = StubServer.start();
        }

        press("Logout");
        waitStatus("Logged out");
        assertTrue(assist.calls.contains("onLogout"));
        // Logout clears the current fusion user id.
        assertEquals(null, FusionSdkContext.curUserId);
        press("Exit");
        assertTrue(game.isFinishing());
    }

    private String startedUrl() {
        final Intent[] started = new Intent[1];
        // Assigns inside the lambda so the intent is kept once an activity has been started.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(com.valrovan.activity.FloatWebViewActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getStringExtra("url");
    }

    @Test
    public void invokeMethodCommandsAnswerByReturnValueOrCallback() throws Exception {
        loginAsGuest();
        final java.util.Map<String, JSONObject> answers = new java.util.HashMap<>();
        // Stores each command's callback result under its method name; a later answer for the same
        // method replaces the earlier one.
        CallbackHandler.setOnCompatListener(new CallbackHandler.OnCompatListener() {
            @Override
            public void onCallback(String channel, String className, String method, JSONObject result) {
                answers.put(method, result);
            }
        });
        ValroVanSdk sdk = ValroVanSdk.getInstance(game);
        assertEquals("valrovan", sdk.valroVanInvokeMethod(game, "getChannelLabel", ""));
        assertEquals(FusionSdkContext.initResult.getH5Url(), sdk.valroVanInvokeMethod(game, "getH5Url", ""));
        assertEquals(false, sdk.valroVanInvokeMethod(game, "isNotchScreen", ""));
        assertEquals("1.0.0", sdk.valroVanInvokeMethod(game, "getAdId", ""));
        assertEquals(FusionSdkContext.initResult.getAccessToken(), sdk.valroVanInvokeMethod(game, "getAccessToken", ""));
        Object emulator = sdk.valroVanInvokeMethod(game, "isEmulator", "");
        assertEquals(emulator, answers.get("isEmulator").get("isEmulator"));
        // isEmulator answers both by return value and by callback, and its Spec form returns the
        // same value.
        assertEquals(emulator, sdk.valroVanInvokeMethod(game, "isEmulatorSpec", ""));
        sdk.valroVanInvokeMethod(game, "getDeviceUUID", "");
        // getDeviceUUID answers only through the listener; the Spec form returns the same UUID.
        assertEquals(answers.get("getDeviceUUID").get("uuid"), sdk.valroVanInvokeMethod(game, "getDeviceUUIDSpec", ""));
        sdk.valroVanInvokeMethod(game, "getChannelParm", "");
        assertEquals("2001", answers.get("getChannelParm").get("ln_appid"));
        assertEquals(FusionSdkContext.curUserId, ((JSONObject) sdk.valroVanInvokeMethod(game, "getLnUnionUid", "")).get("ln_union_uid"));
        assertEquals("0", sdk.valroVanInvokeMethod(game, "isBindEmail", ""));
        assertEquals("1", sdk.valroVanInvokeMethod(game, "jsBindCallback", "{\"isbind\":\"1\"}"));
        // jsBindCallback echoes the isbind value it is given.
        assertEquals("0", sdk.valroVanInvokeMethod(game, "jsBindCallback", "{\"isbind\":\"0\"}"));
        // These commands are checked only for reaching the listener, not for their values.
        for (String method : new String[]{"getAndroid_ID", "isRoot", "isSupportOneTapPay", "getIpInfo", "getLocation", "getCountryCode", "is_show_redbate"}) {
            sdk.valroVanInvokeMethod(game, method, "");
            assertTrue(method, answers.containsKey(method));
        }

        // Power saving: asked, then told when it changes.
        assertEquals("0", sdk.valroVanInvokeMethod(game, "isPowerSaveMode", ""));
        shadowOf((android.os.PowerManager) game.getSystemService(android.content.Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        // The broadcast makes the SDK send a fresh isPowerSaveMode answer, now with saveMode "1".
        game.sendBroadcast(new Intent(android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idleUntil(() -> "1".equals(answers.get("isPowerSaveMode").optString("saveMode")));

        // Rewards: the rebate session starts, then the server's rewards for the reached level each show a dialog.
        sdk.valroVanInvokeMethod(game, "show_redbate", "");
        idleUntil(() -> FusionSdkContext.rebate_tk != null);
        sdk.valroVanInvokeMethod(game, "checkRebateFinish", "{\"type\":\"1\",\"ext\":\"30\"}");
        // The count includes every dialog shown so far in the test.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() >= 2);

        // Report pass-throughs reach the assist plug-ins; the platform's reportEvent logs its events.
        sdk.valroVanInvokeMethod(game, "enterGame", "{\"server\":\"1\"}");
        assertTrue(assist.calls.contains("enterGame {\"server\":\"1\"}"));
        sdk.valroVanInvokeMethod(game, "reportEvent", "{\"event_name\":\"tutorial_done\"}");
        JSONObject purchase = new JSONObject().put("purchaseId", "gems_60").put("amount", "6").put("currency", "USD")
                .put("roleId", "role-1").put("roleName", "Hero").put("orderId", "o1").put("goodsName", "Gems").put("goodsId", "g1");
        sdk.valroVanInvokeMethod(game, "reportEvent", new JSONObject().put("event_name", "value").put("data", purchase.toString()).toString());
        List<String> events = AppsFlyerLib.getInstance().events;
        // A "value" event expands into the purchase events and the purchaseId "gems_60".
        assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("tutorial_done", "purchase_player_number", "purchase_revenue", "gems_60")));
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AppEventsLoggerStandIn").stream().anyMatch(l -> l.msg.equals("tutorial_done")));

        // The user centre (gotoBindEmail): its page calls invokeMethod through the JS bridge and gets the answer.
        sdk.valroVanInvokeMethod(game, "gotoBindEmail", "");
        shadowOf(game.getMainLooper()).idle();
        // Acts as the page calling native code: invokeMethod runs getChannelLabel and the answer
        // is evaluated as showResult("valrovan") in the bridge's WebView.
        new OverSeaWebView.JsBridge().callNative("{\"funcName\":\"invokeMethod\",\"params\":[\"getChannelLabel\",\"\"],\"callbackFunc\":\"showResult\"}");
        idleUntil(() -> "showResult(\"valrovan\")".equals(shadowOf(RxUtil.get().getWebView()).getLastEvaluatedJavascript()));

        // Screens: the scanner, Facebook share (its answer comes back through the game's results), help, crop.
        sdk.valroVanInvokeMethod(game, "fbShare", "{\"url\":\"https://game.example/event\"}");
        // Feeds the game the result of the share screen, which leads to the fbShare callback.
        AccountScreens.answerForResult(game);
        idleUntil(() -> answers.containsKey("fbShare"));
        assertEquals("1", answers.get("fbShare").get("fbShare"));
        sdk.valroVanInvokeMethod(game, "scan", "ext");
        // The scanner first starts the permission screen for a result.
        assertEquals(com.valrovan.activity.RequestPermissionActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
        sdk.valroVanInvokeMethod(game, "openAiHelp", "");
        // The help screen is started with entrance id "E001".
        assertEquals("E001", nextStarted().getStringExtra(net.aihelp.ui.HostActivity.EXTRA_ENTRANCE_ID));
        sdk.valroVanInvokeMethod(game, "doCrop", "{\"cropUriStr\":\"file:///tmp/avatar.png\"}");
        assertEquals(com.yalantis.ucrop.UCropActivity.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private Intent nextStarted() {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** What an invokeMethod command hands the game's compat listener. */
    private JSONObject answer(String method) {
        final JSONObject[] answer = new JSONObject[1];
        // Keeps only the answer for the asked method and leaves the slot alone for others; this
        // replaces any listener set before.
        CallbackHandler.setOnCompatListener((channel, className, m, result) -> answer[0] = method.equals(m) ? result : answer[0]);
        ValroVanSdk.getInstance(game).valroVanInvokeMethod(game, method, "");
        // Reads the slot right after the call, so an answer that arrives later than the call
        // returns null.
        return answer[0];
    }

    @Test
    public void commandsAnswerTheFusionInitsValues_areaFromTheRequestsSourceAddress() throws Exception {
        launch();
        waitStatus("Init done");
        ValroVanSdk sdk = ValroVanSdk.getInstance(game);
        assertEquals("", sdk.valroVanInvokeMethod(game, "getVertifyKey", ""));
        assertEquals(false, sdk.valroVanInvokeMethod(game, "isVertify", ""));
        // Without configured ranges, the stub's defaults are "Loopback" and "ZZ".
        assertEquals("Loopback", sdk.valroVanInvokeMethod(game, "getLocation", ""));
        assertEquals("ZZ", sdk.valroVanInvokeMethod(game, "getCountryCode", ""));
        assertEquals("127.0.0.1", answer("getIpInfo").get("ip_info"));
        assertEquals("0", answer("is_show_redbate").get("is_show_redbate"));

        FusionRoutes.current.vertifyKey = "key-2";
        FusionRoutes.current.vertify = true;
        FusionRoutes.current.h5Url = "http://127.0.0.1:18080/h5";
        FusionRoutes.current.isShowYf = "1";
        FusionRoutes.current.areas.put("127.0.0.1/32", new String[]{"This machine", "TM"});
        ReflectionHelpers.setStaticField(ValroVanSdk.class, "sInstance", null);
        launch();
        waitStatus("Init done");
        sdk = ValroVanSdk.getInstance(game);
        assertEquals("key-2", sdk.valroVanInvokeMethod(game, "getVertifyKey", ""));
        assertEquals(true, sdk.valroVanInvokeMethod(game, "isVertify", ""));
        assertEquals("http://127.0.0.1:18080/h5", sdk.valroVanInvokeMethod(game, "getH5Url", ""));
        assertEquals("This machine", sdk.valroVanInvokeMethod(game, "getLocation", ""));
        assertEquals("TM", sdk.valroVanInvokeMethod(game, "getCountryCode", ""));
        assertEquals("1", answer("is_show_redbate").get("is_show_redbate"));

        // An address in no range: no area, no country code.
        FusionRoutes.current.areas.clear();
        ReflectionHelpers.setStaticField(ValroVanSdk.class, "sInstance", null);
        launch();
        waitStatus("Init done");
        assertEquals("", ValroVanSdk.getInstance(game).valroVanInvokeMethod(game, "getLocation", ""));
        assertEquals("", ValroVanSdk.getInstance(game).valroVanInvokeMethod(game, "getCountryCode", ""));
    }

    @Test
    public void theChooserOffersEmailLogin_registerAndPasswordResetOpenFromIt() {
        com.valrovan.official.common.ValroVanContext.is_mail = "0";
        launch();
        waitStatus("Init done");
        click(await(OverSeaLoginChooseActivity.class), "btn_ovs_login_valrovan");
        Activity login = await(com.valrovan.official.activity.OverSeaValrovanLoginActivity.class);
        assertEquals(View.VISIBLE, AccountScreens.view(login, "ln_ovs_email_login_btn").getVisibility());
        click(login, "ln_ovs_email_register_btn");
        assertEquals(com.valrovan.official.activity.OverSeaEmailRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, "ln_ovs_account_forget_psw_btn");
        assertEquals(com.valrovan.official.activity.OverSeaForgetPswActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aChannelPackagesApkCommentGivesTheFusionVersionSentAtInit() throws Exception {
        java.io.File apk = java.io.File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            zip.closeEntry();
            // The zip comment carries the version; pointing sourceDir at this file below makes
            // init read it from there.
            zip.setComment("ln_fusion_ver=2.3.4");
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        launch();
        waitStatus("Init done");
        assertEquals("2.3.4", server.lastRequest("/sdk/app/initialize").get("ver"));
    }

    /** A base package: its assets hold no channel settings. */
    public static class BasePackageGame extends ExampleGameActivity {
        @Override
        public android.content.res.AssetManager getAssets() {
            try {
                // A fresh AssetManager holds no asset paths, so none of the channel settings are
                // found.
                return android.content.res.AssetManager.class.newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void basePackageUsesTheDefaultPlatformAloneWithTheGamesAppInfo() {
        com.valrovan.official.common.HostList.getHosts();
        controller = Robolectric.buildActivity(BasePackageGame.class).setup();
        game = controller.get();
        await(OverSeaLoginChooseActivity.class);
        assertFalse(SdkAgent.isRepackage());
        // A base package sends no fusion init; the account init carries the game's own app id.
        assertEquals(0, requests("/sdk/app/initialize"));
        assertEquals(ExampleGameActivity.APP_ID, server.lastRequest("/api/app/initialize").get("app_id"));
        assertEquals("valrovan", ValroVanSdk.getInstance(game).valroVanInvokeMethod(game, "getChannelLabel", ""));
        // Paying before any login fails instead of never answering.
        press("Pay");
        // -102 is the code the game gets for paying without any login.
        waitStatus("Pay failed: -102");
    }

    @Test
    public void lifecycleReachesTheAssistPlugins_stopCancelsPendingRequestsAndPausesOnlineTime() {
        FusionRoutes.current.alive = 30;
        loginAsGuest();
        press("Enter server");
        controller.pause();
        // The login call made while paused is expected to go out later as a single autoLogin
        // request.
        ValroVanSdk.getInstance(game).valroVanLogin(game);
        controller.stop();
        // While stopped, 60 seconds pass without any online-time report for the role.
        shadowOf(game.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        idleUntil(() -> requests("/api/user/autoLogin") == 1);
        assertTrue(status().startsWith("Role data"));
        assertEquals(null, FusionRoutes.current.onlineSeconds.get("1/role-1"));

        // Coming back to the foreground restarts online-time counting, so a report arrives after
        // 30 more seconds.
        controller.restart().resume();
        shadowOf(game.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        idleUntil(() -> FusionRoutes.current.onlineSeconds.get("1/role-1") != null);
        controller.pause().stop().destroy();
        // All lifecycle steps, including the final destroy, reached the recorder.
        assertTrue(assist.calls.toString(), assist.calls.containsAll(java.util.Arrays.asList("onPause", "onStop", "onStart", "onResume", "onDestroy")));
    }
}
