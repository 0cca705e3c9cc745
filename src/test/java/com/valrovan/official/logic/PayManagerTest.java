/*
 * Tests PayManager's web orders and CollectInfoManager's role report against the stub server,
 * after a guest login in @Before has put its token into ValroVanContext.currentUser. An order must
 * come back with a page URL showing the order's state, the page must change once the stub marks
 * the order paid, and an order without a user must be refused.
 */
package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.TestSupport;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.AccountRoutes;

/** Paying and role data need a logged-in user: a guest logs in first. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /**
     * Keeps whichever callback result arrives; while both fields are null the request is still
     * running.
     */
    static class Result<T> implements IResponse<T> {
        T value;
        ValroVanException error;

        public void onStart() {
        }

        public void onComplete(T t) {
            value = t;
        }

        public void onError(ValroVanException e) {
            error = e;
        }
    }

    @Before
    public void logInAsGuest() {
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        Constant.Message.init();
        TestSupport.server();
        final Result<LoginResponse> login = new Result<LoginResponse>();
        new OkHttpAsyncTask<LoginResponse>(login, LoginResponse.class, ValroVanContext.context)
                .execute(NetMsgHandler.createGuestLoginRequest());
        TestSupport.idleUntil(() -> login.value != null);
        UserBean user = new UserBean();
        user.setLogin_token(login.value.data.getToken());
        ValroVanContext.currentUser = user;
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes next() return the whole page as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void webOrderPageAnswersUnpaidUntilMarkedPaid() throws Exception {
        final Result<WebOrderResponse> order = new Result<WebOrderResponse>();
        // The stub stores this order with amount 600; the last check reads it back as a string.
        PayManager.getInstance().doWebOrderRequest(ValroVanContext.context, "cp-1", "Gems", 600, "s1", "r1",
                "Hero", "10", "ext", "gems_600", order);
        TestSupport.idleUntil(() -> order.value != null);
        String url = order.value.data.getUrl();
        // The angle brackets make each check match the element text only. Without them, "paid"
        // would also match inside "unpaid".
        assertTrue(page(url).contains(">unpaid<"));
        // The stub holds just this order, so its first key is the one marked paid.
        AccountRoutes.current.markPaid(AccountRoutes.current.orders.keySet().iterator().next());
        assertTrue(page(url).contains(">paid<"));
        assertEquals("600", AccountRoutes.current.orders.values().iterator().next().get("amount"));
    }

    @Test
    public void orderWithoutLoginIsRefused() {
        // Clears the user set in @Before, so the request carries no token and must fail with
        // "missing token".
        ValroVanContext.currentUser = null;
        final Result<WebOrderResponse> order = new Result<WebOrderResponse>();
        PayManager.getInstance().doWebOrderRequest(ValroVanContext.context, "cp-2", "Gems", 600, "s1", "r1",
                "Hero", "10", "ext", "gems_600", order);
        TestSupport.idleUntil(() -> order.error != null);
        assertEquals("missing token", order.error.getMessage());
    }

    @Test
    public void roleIsCollected() {
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("r9");
        role.setServer_id("s2");
        role.setLevel("33");
        CollectInfoManager.getInstance().collectGameRoleInfo(ValroVanContext.context, role, null);
        // The stub keys roles as server id, slash, role id, so role r9 on s2 is "s2/r9".
        TestSupport.idleUntil(() -> AccountRoutes.current.roles.containsKey("s2/r9"));
        assertEquals("33", AccountRoutes.current.roles.get("s2/r9").get("level"));
    }
}
