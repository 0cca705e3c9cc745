/*
 * Test helpers for the account layer. start clears its singletons and static ValroVanContext
 * state, sets up the network and server, and opens a bare game activity with a Game listener. init
 * then runs the game's init and waits for success. Later helpers follow the screens the layer
 * opens: await takes the next activity started anywhere in the app, and small view helpers find
 * widgets by resource id name through ResourcesUtil. The static game, listener and agent fields
 * tie these together, so start must run first in each test.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrovan.TestSupport;
import com.valrovan.official.activity.OverSeaSaveNoticeActivity;
import com.valrovan.official.activity.ProtocalDialogActivity;
import com.valrovan.official.agent.ApiAgent;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dao.UserDaoDbImpl;
import com.valrovan.official.dao.UserDaoPrefImpl;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.PayResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AccountRoutes;

/** The account layer as a game drives it: a fresh start, init, and following the screens it opens. */
public final class AccountScreens {

    /** What the game hears from the account layer. */
    public static class Game implements CallbackHelper.OnUserListener, CallbackHelper.OnChargeListener {
        /**
         * Each field stays null or false until the matching callback fires, so tests poll on them.
         * The account name goes to userName and the union uid to userId.
         */
        public String userId;
        public String userName;
        public String token;
        /**
         * Boxed so that null means no failure was reported.
         */
        public Integer failureCode;
        public boolean loggedOut;
        public PayResult paid;
        public Integer chargeFailureCode;

        public void onLoginSuccess(String account, String unionUid, String loginToken) {
            this.userId = unionUid;
            this.userName = account;
            this.token = loginToken;
        }

        public void onLogout() {
            loggedOut = true;
        }

        public void onLoginFailure(int errorCode, String errorMsg) {
            failureCode = errorCode;
        }

        /**
         * The charge callbacks; start registers this class only as the user listener.
         */
        public void onSuccess(PayResult payResult) {
            paid = payResult;
        }

        public void onFailure(int errorCode, String errorMsg) {
            chargeFailureCode = errorCode;
        }
    }

    /**
     * Shared by all helpers and overwritten by each call to start.
     */
    public static Activity game;
    public static Game listener;
    public static ApiAgent agent;

    private AccountScreens() {
    }

    /** Forgets the last test's account layer state, starts the server stand-in and the game's activity. */
    public static AccountRoutes start() {
        // Clears the singleton fields by reflection so state from an earlier test in the same
        // process does not carry over.
        ReflectionHelpers.setStaticField(UserManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserDaoDbImpl.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserDaoPrefImpl.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ResourcesUtil.class, "resourcesUtil", null);
        // Resets the public statics to not-initialised and logged-out values. init later waits on
        // isInitSucc.
        ValroVanContext.context = null;
        ValroVanContext.initStatus = 0;
        ValroVanContext.initResultBean = new InitializeResponse.Data();
        ValroVanContext.currentUser = null;
        ValroVanContext.isLogin = false;
        ValroVanContext.is_reg = 0;
        // The return value is unused, because the route state is reached through
        // AccountRoutes.current.
        TestSupport.server();
        // Granted up front on the application shadow, so any check for this permission passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A plain Activity acts as the game host, and setup() brings it to resumed.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new Game();
        CallbackHelper.setOnUserListener(listener);
        agent = new ApiAgent();
        // Returned so a test can change the routes before init, as CertActivityTest does with
        // antiAddiction.
        return AccountRoutes.current;
    }

    /** The game's init (after start()), done. */
    public static void init() {
        AppInfo info = new AppInfo();
        info.setAppId("2001");
        info.setLanguage("en");
        // Waits on isInitSucc for at most TestSupport's default 10000 ms.
        agent.valroVanInit(game, info, null);
        TestSupport.idleUntil(ValroVanContext::isInitSucc);
    }

    /** Waits for the screen the app starts next (background work may start it). */
    public static <T extends Activity> T await(final Class<T> type) {
        // The lambda stores the polled intent in this slot because getNextStartedActivity consumes
        // it. The application shadow records starts from any activity, including those made
        // through the application context.
        final Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if another screen started first, so screens must be awaited in the order they
        // open.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs the screen activity started for a result, and hands the result back to activity. */
    public static void answerForResult(Activity activity) {
        // Takes the start-for-result from the activity's own shadow.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued on the application shadow. Dropping it there keeps a later
        // await from taking this screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Only create() runs, so the screen must set its result during onCreate.
            Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).create().get();
            // Delivers the screen's code and intent to activity as the result of its original
            // request.
            shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Resolves the id name through ResourcesUtil. text and type cast the view to TextView, which
     * an EditText also satisfies.
     */
    public static View view(Activity activity, String idName) {
        return activity.findViewById(ResourcesUtil.get().getId(idName));
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /**
     * Sets the text directly, in place of user typing.
     */
    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    /** Agrees to the user agreement the first login of an account shows. */
    public static void agree() {
        // Fails if a screen other than the agreement opens next.
        click(await(ProtocalDialogActivity.class), "ln_ovs_protocal_agree");
    }

    /** Closes the save-account notice a new account with a password sees. */
    public static void saveNotice() {
        click(await(OverSeaSaveNoticeActivity.class), "ln_ovs_save_notice_btn");
    }
}
