/*
 * Robolectric tests drive the account and email-code login screen against a stub server.
 * Registration goes through UserManager directly, so only login behaviour is exercised on screen.
 * The tests cover the order of field checks, the wrong-password path to registration, the
 * send-code countdown on the main looper's clock, and what a switch-mode screen prefills. Each
 * login is confirmed by waiting for the shared listener's token, which the helpers reset
 * beforehand.
 */
package com.valrovan.official.activity;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.saveNotice;
import static com.valrovan.official.AccountScreens.start;
import static com.valrovan.official.AccountScreens.text;
import static com.valrovan.official.AccountScreens.type;
import static com.valrovan.official.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class OverSeaValrovanLoginActivityTest {

    /**
     * Opens the login screen, with isSwitch chosen by the test, and waits for Robolectric to
     * create it.
     */
    private static OverSeaValrovanLoginActivity open(boolean isSwitch) {
        OverSeaValrovanLoginActivity.startOvsLogin(game, false, isSwitch);
        return await(OverSeaValrovanLoginActivity.class);
    }

    /**
     * Registers through UserManager without the register screen and waits for the stub server's
     * answer. onError leaves the flag false, so only a completed response ends the wait.
     */
    private static void register(String account, String password) {
        // A one-element array lets the anonymous callback set a flag that the enclosing method
        // reads.
        final boolean[] done = new boolean[1];
        UserManager.getInstance(game).doAccountReg(game, account, password, new IResponse<BaseResponse>() {
            public void onStart() {
            }

            public void onComplete(BaseResponse response) {
                done[0] = true;
            }

            public void onError(ValroVanException e) {
            }
        });
        idleUntil(() -> done[0]);
    }

    /**
     * The token is cleared first so the wait ends only on a token from this login, not on one left
     * by an earlier step.
     */
    private static void logIn(OverSeaValrovanLoginActivity login, String submit) {
        listener.token = null;
        click(login, submit);
        idleUntil(() -> listener.token != null);
    }

    @Test
    public void accountLogin_emptyFieldsAreToldWrongPasswordOffersRegister() {
        start();
        init();
        register("player01", "secret1");
        OverSeaValrovanLoginActivity login = open(false);
        // The fields are checked in order: an empty account is reported before the password is
        // looked at.
        click(login, "ln_ovs_account_login_submit_btn");
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        type(login, "ln_ovs_login_account_edt", "player01");
        click(login, "ln_ovs_account_login_submit_btn");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        type(login, "ln_ovs_login_account_psw_edt", "wrong12");
        click(login, "ln_ovs_account_login_submit_btn");
        // A wrong password reveals the go-to-register link. Waiting for it ensures the server's
        // answer has arrived before the toast is read.
        idleUntil(() -> view(login, "ln_ovs_go_to_register").getVisibility() == View.VISIBLE);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        click(login, "ln_ovs_go_to_register");
        await(OverSeaAccountRegisterActivity.class);

        // An answer without a numeric account type still logs in.
        java.util.Map<String, stubserver.StubServer.Route> routes = org.robolectric.util.ReflectionHelpers.getField(stubserver.StubServer.get(), "routes");
        final stubserver.StubServer.Route accountLogin = routes.get("/api/user/login");
        stubserver.StubServer.get().route("/api/user/login", params -> {
            @SuppressWarnings("unchecked") java.util.Map<String, Object> answer = (java.util.Map<String, Object>) accountLogin.handle(params);
            answer.put("account_type", "");
            return answer;
        });
        type(login, "ln_ovs_login_account_psw_edt", "secret1");
        click(login, "ln_ovs_account_login_submit_btn");
        agree();
        saveNotice();
        idleUntil(() -> listener.token != null);
        assertEquals("player01", listener.userName);
    }

    @Test
    public void emailCodeLogin_theSendButtonCountsDownRealSeconds() {
        start();
        init();
        // is_mail is set to "1" before the screen is created, for the email-code path tested here.
        ValroVanContext.is_mail = "1";
        OverSeaValrovanLoginActivity login = open(false);
        click(login, "ln_ovs_email_login_btn");
        assertEquals(View.VISIBLE, view(login, "ln_ovs_email_login_layout").getVisibility());
        type(login, "ln_ovs_login_email_edt", "ann@example.com");
        click(login, "ln_ovs_send_email_code_btn");
        // Once the code is sent, the send button's label shows the remaining seconds, starting at
        // 60s.
        idleUntil(() -> "60s".equals(text(login, "ln_ovs_send_email_code_btn")));
        assertEquals("The code has been sent", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper's clock by one second moves the label from 60s to 59s, so the
        // countdown runs on timed main-thread messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(login, "ln_ovs_send_email_code_btn"));
        // Pressing send during the countdown only warns that the earlier code is still valid.
        click(login, "ln_ovs_send_email_code_btn");
        assertEquals("A code was sent already; it is still valid", ShadowToast.getTextOfLatestToast());
        // Sixty more seconds pass the end of the countdown, and the label returns to Send code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Send code", text(login, "ln_ovs_send_email_code_btn"));

        // The stub server records each code it sends by address, which stands in for reading the
        // email.
        type(login, "ln_ovs_login_email_code_edt", AccountRoutes.current.sentCodes.get("ann@example.com"));
        click(login, "ln_ovs_email_login_submit_btn");
        agree();
        idleUntil(() -> listener.token != null);
        assertEquals("ann@example.com", listener.userName);
    }

    @Test
    public void switchingPrefillsTheLastAccount_andTokenLogsInAnEmailUser() {
        start();
        init();
        ValroVanContext.is_mail = "1";
        OverSeaValrovanLoginActivity login = open(false);
        type(login, "ln_ovs_login_email_edt", "ann@example.com");
        click(login, "ln_ovs_send_email_code_btn");
        idleUntil(() -> AccountRoutes.current.sentCodes.containsKey("ann@example.com"));
        type(login, "ln_ovs_login_email_code_edt", AccountRoutes.current.sentCodes.get("ann@example.com"));
        click(login, "ln_ovs_email_login_submit_btn");
        agree();
        idleUntil(() -> listener.token != null);
        String firstToken = listener.token;

        // After an email login, switch mode leaves the account field empty, yet submitting logs
        // the email user in again with a new token.
        login = open(true);
        assertEquals("", text(login, "ln_ovs_login_account_edt"));
        logIn(login, "ln_ovs_account_login_submit_btn");
        assertEquals("ann@example.com", listener.userName);
        assertNotEquals(firstToken, listener.token);

        // After an account-and-password login, switch mode prefills that account instead.
        register("player01", "secret1");
        login = open(false);
        type(login, "ln_ovs_login_account_edt", "player01");
        type(login, "ln_ovs_login_account_psw_edt", "secret1");
        click(login, "ln_ovs_account_login_submit_btn");
        agree();
        saveNotice();
        idleUntil(() -> "player01".equals(listener.userName));
        assertEquals("player01", text(open(true), "ln_ovs_login_account_edt"));
    }
}
